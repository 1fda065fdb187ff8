/*
 * Inflates the card form layout and gives each of its views a field, so the form's listeners and
 * watchers reach the views through one object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import io.melvedor.android.R

/**
 * The views of the card form (layout add_card).
 */
class AddCardBinding(
    val root: View,
    val toolbar: Toolbar,
    val input: EditText,
    val cardNumberInput: EditText,
    val actionButton: Button,
    val typeList: RecyclerView
) {
    companion object {
        /**
         * Each view is looked up by id in the inflated root. A view missing from the layout would
         * give null to a non-null parameter, so construction fails here rather than later.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddCardBinding {
            val root = inflater.inflate(R.layout.add_card, parent, attachToParent)
            return AddCardBinding(
                root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.input),
                root.findViewById(R.id.cardNumberInput),
                root.findViewById(R.id.actionButton),
                root.findViewById(R.id.typeList)
            )
        }
    }
}
