package io.melvedor.android

import analytics.Analytics
import android.os.Looper
import com.zipoapps.premiumhelper.PremiumHelper
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Ends each test's Koin, premium SDK, product list and events, so the next test's app starts afresh. */
abstract class AppTest {
    @After
    fun stopApp() {
        // Stopping Koin lets the next test's application start it again.
        stopKoin()
        // Cleared so a test that never calls products() sees billing unavailable.
        System.clearProperty("billing.products")
        Analytics.events.clear()
        // getInstance() throws until the next test's app sets a new instance.
        PremiumHelper.instance = null
    }
}

/** Writes a product list for the billing stand-in: one product per SKU, each with its pricing phases. */
fun products(vararg products: Pair<String, List<Pair<String, String>>>) {
    // priceAmountMicros is the price's digits plus "0000": "$9.99" gives 9990000, which is 9.99 ×
    // 1,000,000. This holds only for prices with two decimals.
    val json = products.joinToString(",", "[", "]") { (sku, phases) ->
        val phaseJson = phases.joinToString(",") { (price, period) ->
            """{"formattedPrice":"$price","priceAmountMicros":${price.filter(Char::isDigit)}0000,"priceCurrencyCode":"USD","billingPeriod":"$period","billingCycleCount":1,"recurrenceMode":1}"""
        }
        """{"productId":"$sku","type":"subs","title":"Offer $sku","name":"$sku","description":"Premium","skuDetailsToken":"token",""" +
            """"subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"offer","offerTags":[],"pricingPhases":[$phaseJson]}]}"""
    }
    // The temporary file lasts until the JVM exits, so the property's path stays valid for the
    // whole test.
    val file = File.createTempFile("products", ".json").apply { deleteOnExit() }
    file.writeText(json)
    System.setProperty("billing.products", file.path)
}

/** Runs the main looper until the condition holds, giving background work up to five seconds. */
fun waitFor(condition: () -> Boolean) {
    // 100 rounds of 50 ms sleep come to about five seconds; the final check fails with the
    // message.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    assertTrue("condition not met in time", condition())
}
