/*
 * Shares the card on the detail pager's current page as plain text through the system chooser.
 */
package listeners

import android.content.Intent
import android.view.View
import io.melvedor.android.presentation.detail_card.DetailCardFragment

/**
 * Share: sends the shown card as text.
 */
class FragmentClickListener(private val fragment: DetailCardFragment, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A page with no card, such as when the list is empty, ends the click without sharing; the
        // binding must not be null here.
        val card = fragment.pagerAdapter.cards.getOrNull(fragment.binding!!.pager.currentItem) ?: return
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "${card.cardType} ${card.cardNumber}\n${card.cardHolderName}")
        fragment.startActivity(Intent.createChooser(send, null))
    }
}
