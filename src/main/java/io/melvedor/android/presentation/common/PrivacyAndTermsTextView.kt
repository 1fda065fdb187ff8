/*
 * Renders a fixed consent sentence whose trailing phrase is underlined, tinted with a color
 * resource and given a TermsClickableSpan, and enables link movement so taps on that phrase reach
 * the span.
 */
package io.melvedor.android.presentation.common

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import io.melvedor.android.R
import textviews.TermsClickableSpan

class PrivacyAndTermsTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    val privacyPolicyUrl = "https://app.example/privacy-policy-tos"

    init {
        val fullText = "By continuing you agree to our Terms and Privacy policies"
        val spannableString = SpannableString(fullText)

        val termsAndPrivacyPoliciesString = "Terms and Privacy policies"
        // The phrase starts at index 31 and is 26 characters long, so end is 57, the full text
        // length; all three spans cover that same range.
        val start = fullText.indexOf(termsAndPrivacyPoliciesString)
        val end = start + termsAndPrivacyPoliciesString.length

        val clickableSpan = TermsClickableSpan(this)
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        spannableString.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.ic_countdown_time_title)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        text = spannableString
        // LinkMovementMethod is what routes touches to clickable spans in the text; without it a
        // tap on the phrase does nothing.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
