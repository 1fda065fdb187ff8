package ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zipoapps.premiumhelper.PremiumHelper
import config.Configuration
import io.melvedor.android.presentation.premium.PHResult
import io.melvedor.android.presentation.premium.RelaunchActivity
import io.melvedor.android.presentation.premium.StartLikePro
import io.melvedor.android.presentation.premium.WCStartAction

/**
 * What the premium offer screens do: buy their offer, open the terms, and finish with a result.
 */
interface PremiumOfferScreen {

    /** Buys the screen's offer through the billing; a paid purchase finishes the screen. */
    fun launchPurchaseFlow() {
        // Only these two screens carry an offer. Any other implementer buys nothing.
        val offer = when (this) {
            is StartLikePro -> offer
            is RelaunchActivity -> selectedOffer
            else -> return
        }
        // A false result leaves the screen open.
        if (PremiumHelper.getInstance().billing.purchase(offer)) {
            finishWithResult(PHResult(WCStartAction.PURCHASED, offer))
        }
    }

    /** Opens the configured terms and conditions link. */
    fun launchTermsAndConditions() {
        val link = PremiumHelper.getInstance().settings.getString(Configuration.TERMS_URL.key, "")
        (this as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun finishWithResult(result: PHResult) {
        // Implementers must be activities, or this cast throws.
        val activity = this as Activity
        // Only the action's name goes back to the caller. The payload is not put in the result.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ACTION, result.action.name))
        activity.finish()
    }

    companion object {
        const val EXTRA_ACTION = "action"
    }
}
