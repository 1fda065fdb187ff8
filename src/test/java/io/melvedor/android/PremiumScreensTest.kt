/*
 * Runs StartLikePro and RelaunchActivity against PremiumHelper's billing. The billing reads offers
 * from the JSON file that products() writes and names in the "billing.products" property, which
 * AppTest clears after each test. Each product's pricing phases turn into the price and button
 * texts checked here. Analytics.events records the events the screens log. A purchase succeeds
 * only when Billing.paid is set, and the screens report their outcome as EXTRA_ACTION on the
 * result intent.
 */
package io.melvedor.android

import analytics.Analytics
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.zipoapps.premiumhelper.PremiumHelper
import io.melvedor.android.presentation.premium.RelaunchActivity
import io.melvedor.android.presentation.premium.StartLikePro
import offer.Offer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sku.ExtraSKU
import ui.PremiumOfferScreen

@RunWith(RobolectricTestRunner::class)
class PremiumScreensTest : AppTest() {

    /**
     * The SKU is read from the app's string resource, so the tests follow whatever value that
     * resource holds.
     */
    private val mainSku get() = RuntimeEnvironment.getApplication().getString(R.string.premium_main_offer_sku)

    private fun relaunch(fromNotification: Boolean): RelaunchActivity {
        // The main SKU has one yearly phase. The renewal SKU has two: $0.99 for P3M, then $4.99
        // per P1M, using ISO-8601 periods. products() turns "$9.99" into 9990000 micros by
        // appending four zeros to its digits.
        products(mainSku to listOf("$9.99" to "P1Y"), ExtraSKU.SUB_RENEWAL_RELAUNCH.sku to listOf("$0.99" to "P3M", "$4.99" to "P1M"))
        val intent = Intent(RuntimeEnvironment.getApplication(), RelaunchActivity::class.java)
            .putExtra("FLAG_IS_FROM_NOTIFICATION", fromNotification)
        return Robolectric.buildActivity(RelaunchActivity::class.java, intent).setup().get()
    }

    @Test
    fun startLikeProShowsTheInitialOfferPrice() {
        products(mainSku to listOf("$19.99" to "P1Y"))
        val activity = Robolectric.buildActivity(StartLikePro::class.java).setup().get()
        assertEquals("$19.99/year, cancel anytime", activity.findViewById<TextView>(R.id.start_like_pro_text_price).text.toString())
        // The screen's own event is logged first, then a purchase impression whose bundle carries
        // the SKU.
        assertEquals(listOf("start_like_a_pro", "Purchase_impression"), Analytics.events.map { it.first })
        assertEquals(mainSku, Analytics.events[1].second.getString("sku"))
    }

    @Test
    fun startLikeProWithoutBillingKeepsTheMainSkuOffer() {
        // products() is not called, so no product file is named and getProductDetails fails. The
        // screen keeps the main SKU offer and shows an empty price.
        val activity = Robolectric.buildActivity(StartLikePro::class.java).setup().get()
        assertEquals(mainSku, (activity.offer as Offer.SkuOffer).sku)
        assertEquals("", activity.findViewById<TextView>(R.id.start_like_pro_text_price).text.toString())
    }

    @Test
    fun notNowFinishesWithClose() {
        val activity = Robolectric.buildActivity(StartLikePro::class.java).setup().get()
        activity.findViewById<TextView>(R.id.not_now).performClick()
        assertTrue(activity.isFinishing)
        assertEquals("CLOSE", shadowOf(activity).resultIntent.getStringExtra(PremiumOfferScreen.EXTRA_ACTION))
    }

    @Test
    fun relaunchShowsTheMainOfferWithOnePhase() {
        val activity = relaunch(fromNotification = false)
        // A single P1Y phase gives a plain yearly text, and the button names that one price.
        assertEquals("$9.99/year, cancel anytime", activity.findViewById<TextView>(R.id.relaunch_text_price).text.toString())
        assertEquals("Subscribe for $9.99", activity.findViewById<TextView>(R.id.button_purchase).text.toString())
    }

    @Test
    fun relaunchFromTheNotificationShowsTheRenewalIntro() {
        val activity = relaunch(fromNotification = true)
        assertEquals(ExtraSKU.SUB_RENEWAL_RELAUNCH.sku, activity.selectedOffer.sku())
        // Two phases give an intro text: the first phase's price and length, then the recurring
        // price per month.
        assertEquals("$0.99 for 3 months, then $4.99/month", activity.findViewById<TextView>(R.id.relaunch_text_price).text.toString())
        assertEquals("Try 3 months for $0.99", activity.findViewById<TextView>(R.id.button_purchase).text.toString())
    }

    @Test
    fun termsOpenTheConfiguredLink() {
        val activity = relaunch(fromNotification = false)
        activity.findViewById<TextView>(R.id.terms_and_conditions).performClick()
        assertEquals(activity.getString(R.string.premium_terms_and_coditions_link), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backDoesNotCloseRelaunch() {
        val activity = relaunch(fromNotification = false)
        // The back press goes through the dispatcher, and this screen consumes it, so it stays
        // open.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun purchaseFinishesOnlyWhenPaid() {
        val activity = relaunch(fromNotification = false)
        val purchase = activity.findViewById<TextView>(R.id.button_purchase)
        // paid starts out false, so purchase answers false and the screen stays open.
        purchase.performClick()
        assertFalse(activity.isFinishing)
        // billing is the single instance held by the current PremiumHelper, so this flag applies
        // to the next click. Idling then runs whatever the purchase posted to the main looper.
        PremiumHelper.getInstance().billing.paid = true
        purchase.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("PURCHASED", shadowOf(activity).resultIntent.getStringExtra(PremiumOfferScreen.EXTRA_ACTION))
    }
}
