package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * The views of the detail card screen (layout fragment_detail_card).
 */
class DetailCardBinding(
    val root: ConstraintLayout,
    val closeButton: TextView,
    val editButton: ImageView,
    val shareButton: ImageView,
    val dotsIndicator: DotsIndicator,
    val pager: ViewPager2
)
