package constants

import sku.ExtraSKU

object AppConstants {
    /** The offer that the relaunch notification shows. */
    object NOTIFICATION_OFFER {
        /**
         * The relaunch notification's product is this extra SKU.
         */
        val productId = ExtraSKU.SUB_RENEWAL_RELAUNCH.sku
    }

    /** The least time between two relaunch notifications: a day. */
    const val NOTIFICATION_INTERVAL_SECONDS = 24 * 60 * 60L
}
