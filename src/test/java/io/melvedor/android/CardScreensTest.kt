/*
 * Drives MainActivity's card screens under Robolectric. Each test stores cards through the
 * Koin-provided CardDao, sets the activity up, and waits until the pager's adapter shows that many
 * cards. It then works the detail pager, the add-card form, and the share and close buttons. A new
 * controller is built for each test instance and destroyed after each test, and AppTest stops
 * Koin, so every test starts from an empty store. The brightness checks read the window's
 * screenBrightness, which the detail screen raises to 1.0 and puts back when the form replaces it.
 */
package io.melvedor.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayoutManager
import io.melvedor.android.data.local.dao.CardDao
import io.melvedor.android.data.local.entity.CardEntity
import io.melvedor.android.presentation.main.MainActivity
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardScreensTest : AppTest() {

    /**
     * Built here but only set up in start(), after the rows are stored, so the first screen
     * already has them to show.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    /**
     * This is a getter rather than a stored view, because the form replaces the pager in the view
     * tree and findViewById then gives null.
     */
    private val pager get() = activity.findViewById<ViewPager2>(R.id.pager)

    @After
    fun closeActivity() {
        controller.destroy()
    }

    /**
     * Stores one Visa card per holder name on a worker thread and joins that thread, so every row
     * exists before setup. With no names it stores nothing and waits for an empty pager.
     */
    private fun start(vararg holders: String) {
        val dao = GlobalContext.get().get<CardDao>()
        thread {
            holders.forEach { dao.insert(CardEntity(cardNumber = "4111", cardExpiry = "", cardHolderName = it, cvv = "", bankName = "", cardType = "Visa", cardColor = "")) }
        }.join()
        controller.setup()
        // The rows reach the adapter asynchronously, so waitFor idles the main looper until the
        // count matches.
        waitFor { pager.adapter!!.itemCount == holders.size }
    }

    /**
     * The click only queues the navigation to the form. Idling the main looper runs it, so the
     * form's views can be found afterwards.
     */
    private fun openForm() {
        activity.findViewById<View>(R.id.editButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun detailCardShowsStoredCardsAtFullBrightnessUntilItGoes() {
        // This is set before start so the detail screen's change is visible: 0.3 before, 1.0 on
        // the detail card, and 0.3 again once the form opens.
        activity.window.attributes = activity.window.attributes.apply { screenBrightness = 0.3f }
        start("Ann", "Bob")
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        openForm()
        assertEquals(0.3f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun formStoresTheCardWithItsTypeAndGroupedNumber() {
        start()
        openForm()
        val chips = activity.findViewById<RecyclerView>(R.id.typeList)
        // Chips are zero-based adapter positions. The third chip gives the "American Express" type
        // asserted below.
        chips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        activity.findViewById<EditText>(R.id.input).setText("Cleo")
        activity.findViewById<EditText>(R.id.cardNumberInput).setText("4111111111111111")
        activity.findViewById<TextView>(R.id.actionButton).performClick()
        // The pager is null until saving leaves the form, so the null check has to come first.
        waitFor { pager != null && pager.adapter!!.itemCount == 1 }
        val texts = listOf(R.id.cardType, R.id.cardNumber, R.id.cardHolderName).map { pager.findViewById<TextView>(it).text.toString() }
        // The sixteen typed digits come back grouped in fours: "4111111111111111" shows as "4111
        // 1111 1111 1111".
        assertEquals(listOf("American Express", "4111 1111 1111 1111", "Cleo"), texts)
    }

    @Test
    fun formRefusesAnEmptyField() {
        start()
        openForm()
        activity.findViewById<EditText>(R.id.input).setText("Cleo")
        activity.findViewById<TextView>(R.id.actionButton).performClick()
        // Only the empty card number gets an error, and the filled name field gets none. After
        // idling, the form is still shown, so no pager is found.
        assertNull(activity.findViewById<EditText>(R.id.input).error)
        assertEquals("Card number is required", activity.findViewById<EditText>(R.id.cardNumberInput).error)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.findViewById(R.id.pager))
    }

    @Test
    fun chipsWrapSixARow() {
        start()
        openForm()
        val manager = activity.findViewById<RecyclerView>(R.id.typeList).layoutManager as FlexboxLayoutManager
        // The eight type chips break after the sixth, giving rows of 6 and 2.
        assertEquals(listOf(6, 2), manager.flexLines.map { it.itemCount })
    }

    @Test
    fun closeLeavesTheScreen() {
        start()
        activity.findViewById<TextView>(R.id.closeButton).performClick()
        // finish() only marks the activity as finishing until its lifecycle runs, so isFinishing
        // is the check.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareSendsTheShownCard() {
        start("Ann", "Bob")
        // Passing false turns off smooth scrolling, so the second card becomes current at once.
        pager.setCurrentItem(1, false)
        activity.findViewById<View>(R.id.shareButton).performClick()
        // Sharing starts a chooser, and the real send intent is its EXTRA_INTENT. Its text is the
        // card type and number, then a line break and the holder, for the card shown.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Visa 4111\nBob", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
