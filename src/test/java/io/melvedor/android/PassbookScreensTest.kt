/*
 * Drives MainActivity's passbook screens through the NavController of its NavHostFragment. Each
 * test first opens the card form, lowers the window brightness to 0.3, and then navigates to the
 * screen under test. That way a screen that brightens to 1.0 and restores on leaving shows both
 * values. Going back uses the screen's own button or the toolbar's first clickable child. The
 * assertions read the current destination, its arguments, the window brightness and private
 * fragment fields.
 */
package io.melvedor.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import io.melvedor.android.presentation.detail_passbook.back_view.BackPassbookViewFragment
import io.melvedor.android.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import service.PassbookService

@RunWith(RobolectricTestRunner::class)
class PassbookScreensTest : AppTest() {

    /**
     * setup() runs as the test instance is built, so the activity is already resumed when each
     * test body starts. closeActivity destroys it.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()
    /**
     * A getter looks the host up in the live fragment manager on every use.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    private val navController: NavController get() = host.navController

    @After
    fun closeActivity() {
        controller.destroy()
    }

    /** Opens the destination from the card form, whose brightness it leaves as it is. */
    private fun open(destination: Int, vararg arguments: Pair<String, Any>) {
        // Opening the form first puts it under the target on the back stack, so going back from
        // the target lands on editPassbookFragment.
        navController.navigate(R.id.editPassbookFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // This is set only after the form has opened, so any brightness change seen later comes
        // from the target screen alone.
        activity.window.attributes = activity.window.attributes.apply { screenBrightness = 0.3f }
        navController.navigate(destination, bundleOf(*arguments))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickToolbarBack() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun detailPassbookBrightensAndGoesBack() {
        open(R.id.detailPassbookFragment, "uniqueId" to "pass-7")
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        activity.findViewById<View>(R.id.backBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.editPassbookFragment, navController.currentDestination!!.id)
        assertEquals(0.3f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun dotsFollowThePages() {
        open(R.id.detailPassbookFragment, "uniqueId" to "pass-7")
        val dots = activity.findViewById<DotsIndicator>(R.id.dotsIndicatorPassbook)
        val line = dots.getChildAt(0) as ViewGroup
        // This is a lambda, so the widths are read again after the page changes. Each dot is the
        // first child of its own ViewGroup inside the indicator's first child.
        val dotWidths = { (0 until 2).map { (line.getChildAt(it) as ViewGroup).getChildAt(0).layoutParams.width } }
        assertEquals(2, line.childCount)
        activity.findViewById<ViewPager2>(R.id.flipRecycler).setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The selected dot is drawn wider, so after moving to page 1 the second dot is wider than
        // the first.
        assertTrue(dotWidths()[1] > dotWidths()[0])
    }

    @Test
    fun editOpensTheFormWithTheSameId() {
        open(R.id.detailPassbookFragment, "uniqueId" to "pass-7")
        activity.findViewById<View>(R.id.editBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.editPassbookFragment, navController.currentDestination!!.id)
        // Edit passes its own uniqueId on to the form, so the form opens on the same pass.
        assertEquals("pass-7", navController.currentBackStackEntry!!.arguments!!.getString("uniqueId"))
    }

    @Test
    fun formAtFullBrightnessPutsItBackWhenItGoes() {
        // With arg_adjust_brightness set, the form itself goes to full brightness, and the toolbar
        // back puts 0.3 back.
        open(R.id.editPassbookFragment, "arg_adjust_brightness" to true)
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        clickToolbarBack()
        assertEquals(0.3f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun backViewReadsItsArgumentsAndGoesBack() {
        open(R.id.backPassbookViewFragment, "uniqueId" to "pass-7", "currentPos" to 1)
        val fragment = host.childFragmentManager.primaryNavigationFragment as BackPassbookViewFragment
        assertEquals("pass-7", fragment.field("uniqueId"))
        assertEquals(1, fragment.field("currentPos"))
        // Reading the lazy value builds the service, whose context must be the fragment's own.
        val service = (fragment.field("passbookService\$delegate") as Lazy<*>).value as PassbookService
        assertSame(fragment.requireContext(), service.context)
        assertEquals(1.0f, activity.window.attributes.screenBrightness)

        clickToolbarBack()
        assertEquals(R.id.editPassbookFragment, navController.currentDestination!!.id)
        assertEquals(0.3f, activity.window.attributes.screenBrightness)
    }
}
