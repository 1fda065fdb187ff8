/*
 * Tests the app's custom views on a bare Activity built for each test instance. CountdownTextView
 * ticks as idleFor moves the main looper's clock. The clickable text views are checked through the
 * activity they start, read from the shadow activity. TicketView is checked through attributes
 * built in code, private fields read by reflection and a drawn bitmap. CustomFlexboxLayoutManager
 * is checked through the rows it lays out.
 */
package io.melvedor.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import io.melvedor.android.presentation.add_card.CustomFlexboxLayoutManager
import io.melvedor.android.presentation.common.CountdownTextView
import io.melvedor.android.presentation.common.LimitedUsageTextView
import io.melvedor.android.presentation.common.PrivacyAndTermsTextView
import io.melvedor.android.presentation.component.TicketView
import io.melvedor.android.presentation.premium.StartLikePro
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import textviews.TermsClickableSpan

@RunWith(RobolectricTestRunner::class)
class ViewsTest : AppTest() {

    /**
     * A plain Activity, set up at construction, lets the views be tested without the app's own
     * screens.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun countdownShowsTheTimeLeftAndEndsAtZero() {
        val countdown = CountdownTextView(activity, null)
        activity.setContentView(countdown)
        // After 15 s it shows 00:45, so the countdown starts from one minute. Fifty more seconds
        // take it past its end, and it stays at 00:00 instead of going below zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals("00:45", countdown.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
        assertEquals("00:00", countdown.text.toString())
    }

    @Test
    fun termsSpanOpensThePrivacyPolicy() {
        val terms = PrivacyAndTermsTextView(activity, null)
        val text = terms.text as Spanned
        // single() requires exactly one terms span in the text, and its onClick is called
        // directly.
        text.getSpans(0, text.length, TermsClickableSpan::class.java).single().onClick(terms)
        assertEquals(terms.privacyPolicyUrl, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun limitedUsageClickOpensStartLikePro() {
        // performClick works on a view that is not attached. The start request goes through the
        // view's context, which is this activity.
        LimitedUsageTextView(activity, null).performClick()
        assertEquals(StartLikePro::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ticketReadsItsAttributesAndCutsNotches() {
        // buildAttributeSet hands these values to the constructor as XML would: a 20 px radius and
        // a red divider.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ticketRadius, "20px")
            .addAttribute(R.attr.ticketDividerColor, "#FF0000")
            .build()
        val ticket = TicketView(activity, attrs)
        // dividerPaint is private, so reflection is the only way to read the colour the attributes
        // set.
        val dividerPaint = TicketView::class.java.getDeclaredField("dividerPaint").apply { isAccessible = true }
        assertEquals(Color.RED, (dividerPaint.get(ticket) as Paint).color)

        ticket.setBackgroundColor(Color.BLUE)
        // Measuring and laying out at exactly 300 by 200 makes the drawing fill the bitmap below
        // pixel for pixel.
        ticket.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        ticket.layout(0, 0, 300, 200)
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        ticket.draw(Canvas(bitmap))
        // A 20 px notch centred at (20, -5) clears (20, 12); the 9 px default would not reach it.
        assertEquals(0, Color.alpha(bitmap.getPixel(20, 12)))
        // The centre keeps the blue background, which shows the notches cut only the edges.
        assertEquals(Color.BLUE, bitmap.getPixel(150, 100))
    }

    @Test
    fun ticketWithOnlyABottomViewFindsItsRow() {
        // Only a bottom view id is given, with no top one. It names android.R.id.text1.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ticketBottomViewId, "@android:id/text1").build()
        val ticket = TicketView(activity, attrs)
        ticket.addView(View(activity).apply { id = android.R.id.text1 }, ViewGroup.LayoutParams(100, 40))
        // onFinishInflate normally runs after XML inflation. Here the child is added in code, so
        // it is called by reflection to let the view find its bottom view by id.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(ticket)
        activity.setContentView(ticket)
        shadowOf(Looper.getMainLooper()).idle()
        // The notch row takes the bottom view's height, 40 px from the 100 by 40 child, stored as
        // a Float.
        assertEquals(40f, TicketView::class.java.getDeclaredField("bottomNotchY").apply { isAccessible = true }.get(ticket))
    }

    @Test
    fun flexboxRowsStartEverySixthItem() {
        val manager = CustomFlexboxLayoutManager(activity)
        val list = RecyclerView(activity)
        list.layoutManager = manager
        // Thirteen items, each 10 by 10 px, are enough to fill two full rows and start a third.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = FlexboxLayoutManager.LayoutParams(10, 10) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 13
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        // Thirteen items split as 6 + 6 + 1, because every sixth item ends a row.
        assertEquals(listOf(6, 6, 1), manager.flexLines.map { it.itemCount })
    }
}
