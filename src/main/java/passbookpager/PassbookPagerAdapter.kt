package passbookpager

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.melvedor.android.R

/**
 * The two sides of a pass, a page each; a click on a page hands its position on.
 */
class PassbookPagerAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<PassbookPagerAdapter.SideHolder>() {

    class SideHolder(val side: TextView) : RecyclerView.ViewHolder(side)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SideHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_passbook_side, parent, false) as TextView)

    override fun onBindViewHolder(holder: SideHolder, position: Int) {
        /**
         * The string array needs at least two entries, one per side.
         */
        holder.side.text = holder.side.resources.getStringArray(R.array.passbook_sides)[position]
        /**
         * The position is taken at click time and is -1 (NO_POSITION) while the item is being
         * removed.
         */
        holder.side.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    /**
     * Always two sides.
     */
    override fun getItemCount() = 2
}
