/*
 * Robolectric tests of app start and of the relaunch notification. One checks that the application
 * is WalletApp and that Koin can make the card view model. Another checks that a blank VIP support
 * email makes onCreate throw. The rest check that sending the launcher activity to the background
 * posts the relaunch offer once, not again right after, and never when there is no offer.
 */
package io.melvedor.android

import addcard.AddCardViewModel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import io.melvedor.android.presentation.main.MainActivity
import io.melvedor.android.presentation.premium.RelaunchActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sku.ExtraSKU

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    /**
     * The application that Robolectric built for this test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun appStartsAndKoinResolvesTheViewModel() {
        assertTrue(app is WalletApp)
        // Resolves through the global Koin context, so this passes only once the app has started
        // Koin.
        assertNotNull(GlobalContext.get().get<AddCardViewModel>())
    }

    @Test
    fun blankSupportEmailStopsTheStart() {
        val base = app
        // Wraps the app's context so that only the VIP support email string reads as a single
        // space; every other string id comes from the real resources.
        val blankVipEmail = object : ContextWrapper(base) {
            override fun getResources() = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
                override fun getString(id: Int) = if (id == R.string.premium_support_email_vip) " " else base.resources.getString(id)
            }
        }
        val walletApp = WalletApp()
        // attachBaseContext is protected, so it is called by reflection to give the new WalletApp
        // the wrapped context before onCreate runs.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(walletApp, blankVipEmail)
        val error = assertThrows(IllegalStateException::class.java) { walletApp.onCreate() }
        // The message must match exactly, including the spacing around the colon.
        assertEquals("Support emails are mandatory when rate type is : STARS", error.message)
    }

    /** Starts the launcher activity, sends the app to the background, and answers the notifications posted. */
    private fun goToBackground(): Int {
        // A shadow of the notification manager, read after the run to count posted notifications.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // setup takes the activity through create, start and resume; pause and stop then send it
        // to the background.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop()
        // Moves the main looper one second ahead so delayed work from going to the background
        // runs; idle then runs whatever is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        // Counts every notification still posted, including any left from earlier calls that were
        // not cancelled.
        return notifications.size()
    }

    @Test
    fun backgroundPostsTheRelaunchOfferOncePerInterval() {
        // Gives the relaunch SKU one entry priced $4.99 with period P1M, so there is a relaunch
        // offer to post.
        products(ExtraSKU.SUB_RENEWAL_RELAUNCH.sku to listOf("$4.99" to "P1M"))
        // Starts the content provider registered under this authority before the activity runs.
        app.contentResolver.acquireContentProviderClient("io.melvedor.android.lifecycle-process")
        assertEquals(1, goToBackground())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The intent saved in the notification's PendingIntent, checked below for its target
        // activity and its extra.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(RelaunchActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("FLAG_IS_FROM_NOTIFICATION", false))

        // Clearing the shown notifications makes the second count see only new posts, so 0 shows
        // that nothing was posted again.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        assertEquals(0, goToBackground())
    }

    @Test
    fun noOfferPostsNoNotification() {
        app.contentResolver.acquireContentProviderClient("io.melvedor.android.lifecycle-process")
        // No products are set here, so there is no relaunch offer and nothing is posted.
        assertEquals(0, goToBackground())
    }
}
