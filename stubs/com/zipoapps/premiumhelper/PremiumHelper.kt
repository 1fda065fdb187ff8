// Stand-in for the premium SDK's entry point (not served by any registry). It holds the
// configuration that the app hands it, answers its settings, and stands in for the billing
// service: product details come from the JSON product list file that the system property
// "billing.products" names; with none, billing is unavailable. Purchases come back unpaid.
package com.zipoapps.premiumhelper

import android.app.Application
import billing.BillingResult
import com.android.billingclient.api.ProductDetails
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import java.io.File
import offer.Offer
import org.json.JSONArray

class PremiumHelper(val application: Application, val configuration: PremiumHelperConfiguration) {

    /** The settings that the app configured. */
    val settings = Settings(configuration.settings)

    /** The billing service. */
    val billing = Billing()

    /** Called on every application start; the stand-in has no services to resume. */
    fun start() {}

    class Settings(private val values: Map<String, String>) {
        fun getString(key: String, default: String) = values[key] ?: default

        fun get(param: Configuration.ConfigParam.StringParam) = getString(param.key, param.default)
    }

    class Billing {
        /** Whether purchases succeed; only a test sets it. */
        var paid = false

        /** The product details of the SKU that the parameter holds. */
        fun getProductDetails(param: Configuration.ConfigParam.StringParam): BillingResult {
            val file = System.getProperty("billing.products")?.let(::File)
                ?: return BillingResult.Failure("Billing is unavailable")
            val products = JSONArray(file.readText())
            for (index in 0 until products.length()) {
                val json = products.getJSONObject(index)
                if (json.getString("productId") == param.default) {
                    val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
                    constructor.isAccessible = true
                    return BillingResult.Success(Offer.ProductOffer(constructor.newInstance(json.toString())))
                }
            }
            return BillingResult.Failure("No product ${param.default}")
        }

        /** Buys the offer; answers whether it was paid. */
        fun purchase(offer: Offer) = paid
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PremiumHelper? = null

        fun getInstance(): PremiumHelper = instance ?: throw IllegalStateException("PremiumHelper is not initialized")

        /** Starts the SDK's services; the stand-in has none. */
        fun initialize(premiumHelper: PremiumHelper) {}
    }
}
