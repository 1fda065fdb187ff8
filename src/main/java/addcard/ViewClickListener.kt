/*
 * Checks the name field and the number field through the view model, using each field's hint as
 * the label in its message. The error on every field is set or cleared on each click. Only when
 * all checks pass is a card built, saved and the form left.
 */
package addcard

import android.view.View
import androidx.navigation.fragment.findNavController
import io.melvedor.android.data.local.entity.CardEntity
import io.melvedor.android.presentation.add_card.AddCardFragment

/**
 * Save: checks each field, shows the message of an invalid one on it, or stores the card with the
 * picked type and leaves the form.
 */
class ViewClickListener(private val fragment: AddCardFragment, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens while the fragment has no binding.
        val binding = fragment.binding ?: return
        val fields = listOf(binding.input, binding.cardNumberInput)
        // The hint serves as the label: a blank field hinted "Card number" gets "Card number is
        // required".
        val results = fields.map { fragment.viewModel.validate(it.text.toString(), it.hint.toString()) }
        // A field that now passes has its old error cleared.
        fields.zip(results).forEach { (field, result) -> field.error = if (result.isValid) null else result.errorMessage }
        if (results.all { it.isValid }) {
            // Values the form does not ask for are stored as empty strings; the type is the
            // fragment's current chip choice.
            fragment.viewModel.saveCard(
                CardEntity(
                    cardNumber = binding.cardNumberInput.text.toString(),
                    cardExpiry = "",
                    cardHolderName = binding.input.text.toString(),
                    cvv = "",
                    bankName = "",
                    cardType = fragment.currentType,
                    cardColor = ""
                )
            )
            // Runs right after saveCard starts its insert in the background, without waiting for
            // it to finish.
            fragment.findNavController().navigateUp()
        }
    }
}
