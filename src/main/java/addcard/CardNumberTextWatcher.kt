package addcard

import android.text.Editable
import android.text.TextWatcher
import io.melvedor.android.presentation.add_card.AddCardFragment

/**
 * Keeps the card number in groups of four digits and clears its error once it is edited.
 */
class CardNumberTextWatcher(private val fragment: AddCardFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Non-digits, spaces included, are dropped before regrouping. For example, "12345678 9"
        // becomes "1234 5678 9".
        val grouped = s.filter { it.isDigit() }.chunked(4).joinToString(" ")
        // The replace fires this watcher again. The equality check ends that loop once the text is
        // grouped.
        if (grouped != s.toString()) {
            s.replace(0, s.length, grouped)
        }
        fragment.binding?.cardNumberInput?.error = null
    }
}
