/*
 * On click, goes up one step in the fragment's navigation graph, which leaves the card form
 * without saving.
 */
package addcard

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Back: leaves the form.
 */
class NavigationClickListener(private val fragment: Fragment, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigateUp()
    }
}
