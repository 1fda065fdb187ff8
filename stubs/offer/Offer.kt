// Stand-in for the premium SDK's offers (not served by any registry).
package offer

import com.android.billingclient.api.ProductDetails

sealed class Offer {
    abstract fun sku(): String

    class ProductOffer(val productDetails: ProductDetails) : Offer() {
        override fun sku(): String = productDetails.productId
    }

    class SkuOffer(val sku: String) : Offer() {
        override fun sku() = sku
    }
}
