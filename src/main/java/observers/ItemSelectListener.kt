package observers

import io.melvedor.android.data.local.entity.CardEntity
import io.melvedor.android.presentation.detail_card.DetailCardFragment

/**
 * Hands the observed cards to the detail card pager.
 */
class ItemSelectListener(private val fragment: DetailCardFragment, @Suppress("UNUSED_PARAMETER") id: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cards: Any?) {
        // Input that is not a list throws here. Wrong element types throw only when a page binds.
        fragment.pagerAdapter.submitList(cards as List<CardEntity>)
    }
}
