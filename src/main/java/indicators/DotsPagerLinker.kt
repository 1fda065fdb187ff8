package indicators

import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * Makes the dots follow the pager's pages.
 */
class DotsPagerLinker {
    /**
     * Holds no state, so one instance can link any number of pairs.
     */
    fun attach(dots: DotsIndicator, pager: ViewPager2) {
        dots.attachTo(pager)
    }
}
