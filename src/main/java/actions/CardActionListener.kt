package actions

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Close: leaves the screen, as back does.
 */
class CardActionListener(private val fragment: Fragment, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
