/*
 * Inflates the passbook's back view and keeps its root and toolbar together, so callers need no
 * lookups of their own.
 */
package backbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import io.melvedor.android.R

/**
 * The views of the passbook's back view (layout back_passbook_view).
 */
class BackPassbookViewBinding(val root: View, val toolbar: Toolbar) {
    companion object {
        /**
         * The arguments go straight to LayoutInflater.inflate; the toolbar is then found by id
         * inside the inflated root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BackPassbookViewBinding {
            val root = inflater.inflate(R.layout.back_passbook_view, parent, attachToParent)
            return BackPassbookViewBinding(root, root.findViewById(R.id.toolbar))
        }
    }
}
