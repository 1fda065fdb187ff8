package io.melvedor.android.presentation.premium

import billing.BillingResult
import com.zipoapps.premiumhelper.PremiumHelper
import config.Configuration
import offer.Offer
import sku.ExtraSKU

/**
 * The app's premium offers, filled from the billing for the app's SKUs: the main offer, and the
 * extra offers of ExtraSKU.
 */
class PremiumOffers private constructor() {

    /** Button texts with #introTerm#, #introPrice# and #regularPrice# placeholders. */
    class ButtonTemplates(val introButtonText: String, val regularButtonText: String)

    /**
     * For example, with term "3 months" and price "$1.99", the intro text reads "Try 3 months for
     * $1.99".
     */
    val relaunchSku = ButtonTemplates("Try #introTerm# for #introPrice#", "Subscribe for #introPrice#")

    /**
     * Empty when the main SKU's details fail to load or are not a product offer.
     */
    val offers: List<Offer>
        get() = listOfNotNull(productOffer(PremiumHelper.getInstance().settings.get(Configuration.MAIN_SKU)))

    /**
     * Extra SKUs that fail to load are skipped, so the list can be shorter than ExtraSKU.
     */
    val extraOffers: List<Offer.ProductOffer>
        get() = ExtraSKU.values().mapNotNull { productOffer(it.sku) }

    /**
     * A failed billing result or another kind of offer gives null.
     */
    private fun productOffer(sku: String) =
        (PremiumHelper.getInstance().billing.getProductDetails(Configuration.ConfigParam.StringParam("sku", sku)) as? BillingResult.Success)
            ?.skuDetails as? Offer.ProductOffer

    companion object {
        /**
         * Created eagerly with the class, and getInstance always returns it.
         */
        private val instance = PremiumOffers()

        fun getInstance() = instance

        /** The unit of a billing period such as "P1M" or "1M": day, week, month or year. */
        fun periodUnit(billingPeriod: String) = when {
            // Checks run in this order and match the letter anywhere, so "P1M" gives month and
            // "P7D" gives day.
            billingPeriod.contains("D") -> "day"
            billingPeriod.contains("W") -> "week"
            billingPeriod.contains("M") -> "month"
            billingPeriod.contains("Y") -> "year"
            else -> "unknown"
        }
    }
}
