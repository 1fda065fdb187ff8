/*
 * Shows the card types as a row of chips with one of them marked selected. The adapter keeps the
 * selected index itself. A click asks for the old and the new chip to be rebound, so only the new
 * one shows as selected, and then reports the choice to the caller.
 */
package addcard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.melvedor.android.R

/**
 * One chip per card type; a click selects the chip and hands its position and type on.
 */
class ChipAdapter(
    private val types: List<String>,
    private val onSelect: (position: Int, type: String) -> Unit
) : RecyclerView.Adapter<ChipAdapter.ChipHolder>() {

    /**
     * The index of the selected chip; it starts at 0, the first type.
     */
    private var selected = 0

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chip, parent, false) as TextView)

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        holder.chip.text = types[position]
        holder.chip.isSelected = position == selected
        holder.chip.setOnClickListener {
            // The holder's position is read at click time, because the position it was bound at
            // may be out of date.
            val clicked = holder.bindingAdapterPosition
            // Marks the old chip for a rebind, which then shows it unselected because selected has
            // moved.
            notifyItemChanged(selected)
            selected = clicked
            notifyItemChanged(clicked)
            onSelect(clicked, types[clicked])
        }
    }

    override fun getItemCount() = types.size
}
