/*
 * Clears the error on the form's name field after any edit to the text being watched, so a message
 * from the save check goes away once the user types.
 */
package addcard

import android.text.Editable
import android.text.TextWatcher
import io.melvedor.android.presentation.add_card.AddCardFragment

/**
 * Clears the field's error once it is edited.
 */
class FieldTextWatcher(private val fragment: AddCardFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Does nothing while the fragment has no binding.
        fragment.binding?.input?.error = null
    }
}
