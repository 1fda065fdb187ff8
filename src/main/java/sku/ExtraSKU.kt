package sku

/**
 * The app's SKUs beside the main offer.
 */
enum class ExtraSKU(val sku: String) {
    /**
     * Passed as is to the billing. PremiumOffers.extraOffers loads every entry.
     */
    SUB_RENEWAL_RELAUNCH("v021_wca_pro_renewal_relaunch")
}
