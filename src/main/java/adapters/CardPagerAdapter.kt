/*
 * Shows each card of a list as one pager page with its type, number and holder name. submitList
 * replaces the whole list and redraws every page. RecyclerView then asks getItemCount for the page
 * count and calls onBindViewHolder for each visible page, which reads the card at that index.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.melvedor.android.R
import io.melvedor.android.data.local.entity.CardEntity

/**
 * A page per card.
 */
class CardPagerAdapter : RecyclerView.Adapter<CardPagerAdapter.CardHolder>() {

    /**
     * Readable from outside so a caller can find the card at the pager's current position; only
     * submitList replaces it.
     */
    var cards: List<CardEntity> = emptyList()
        private set

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val type: TextView = view.findViewById(R.id.cardType)
        val number: TextView = view.findViewById(R.id.cardNumber)
        val holderName: TextView = view.findViewById(R.id.cardHolderName)
    }

    fun submitList(cards: List<CardEntity>) {
        this.cards = cards
        // Redraws every page, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // The position is always below cards.size, because getItemCount reports that size.
        val card = cards[position]
        holder.type.text = card.cardType
        holder.number.text = card.cardNumber
        holder.holderName.text = card.cardHolderName
    }

    override fun getItemCount() = cards.size
}
