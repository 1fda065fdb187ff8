/*
 * A clickable span that opens the view's privacyPolicyUrl with a VIEW intent in whichever app
 * handles the link.
 */
package textviews

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import io.melvedor.android.presentation.common.PrivacyAndTermsTextView

/**
 * Opens the view's privacy policy and terms link.
 */
class TermsClickableSpan(private val view: PrivacyAndTermsTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Started from the view's own context.
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(view.privacyPolicyUrl)))
    }
}
