package util

import io.melvedor.android.presentation.premium.PremiumOffers

object PeriodFormatter {
    /** The intro term of a billing period such as "P3M" with its count: "3 months". */
    fun introTerm(billingPeriod: String, count: String): String {
        // count must be a whole number, so "3" gives "3 months" and "1" gives "1 month". Other
        // text throws.
        val plural = if (count.toInt() > 1) "s" else ""
        return "$count ${PremiumOffers.periodUnit(billingPeriod)}$plural"
    }
}
