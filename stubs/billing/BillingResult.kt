// Stand-in for the premium SDK's billing answers (not served by any registry).
package billing

import offer.Offer

sealed class BillingResult {
    class Success(val skuDetails: Offer) : BillingResult()

    class Failure(val message: String) : BillingResult()
}
