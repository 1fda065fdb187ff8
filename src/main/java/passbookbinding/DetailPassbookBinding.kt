/*
 * Inflates the detail passbook layout and keeps the back and edit buttons, the flip pager and its
 * dots indicator in one object. inflate passes its arguments to LayoutInflater and looks each view
 * up by id in the result. The layout must therefore hold all four ids, with views of the declared
 * types.
 */
package passbookbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import io.melvedor.android.R

/**
 * The views of the detail passbook screen (layout detail_passbook).
 */
class DetailPassbookBinding(
    val root: View,
    val backBtn: View,
    val editBtn: View,
    val flipRecycler: ViewPager2,
    val dotsIndicatorPassbook: DotsIndicator
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DetailPassbookBinding {
            // With attachToParent true, LayoutInflater returns the parent instead of the layout's
            // own root, and the views are then found inside that parent.
            val root = inflater.inflate(R.layout.detail_passbook, parent, attachToParent)
            return DetailPassbookBinding(
                root,
                root.findViewById(R.id.backBtn),
                root.findViewById(R.id.editBtn),
                root.findViewById(R.id.flipRecycler),
                root.findViewById(R.id.dotsIndicatorPassbook)
            )
        }
    }
}
