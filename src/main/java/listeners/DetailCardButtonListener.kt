/*
 * On click, navigates from the fragment to the editPassbookFragment destination, which must be
 * reachable from where the fragment sits in its graph.
 */
package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.melvedor.android.R

/**
 * Edit: opens the card form.
 */
class DetailCardButtonListener(private val fragment: Fragment, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigate(R.id.editPassbookFragment)
    }
}
