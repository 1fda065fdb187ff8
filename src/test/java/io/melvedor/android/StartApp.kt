/*
 * Reads all its input from JVM system properties at run time. values() turns comma-separated
 * key=value lists into typed pairs, used both as intent extras and as navigation arguments. The
 * order of steps matters. Navigation and a half-second of looper time come before the view tree is
 * read and drawn, so delayed posts have run. The background step comes after the screenshot, so
 * the picture shows the foreground screen. Notifications are read last, so ones posted on stop are
 * included.
 */
package io.melvedor.android

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: the host's part of a device, run by `mvn test -Dtest=StartApp` (see README).
 * Robolectric has created the application from the manifest; this resolves the lifecycle-process
 * provider as a device does at start, launches the launcher activity (or -Dactivity with -Dextras),
 * opens -Ddestination with -Darguments, can send the app to the background (-Dbackground=true), then
 * prints the screen's texts and the posted notifications and saves a screenshot (-Dscreenshot).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /** "a=1,b=true,c=text" as typed values. */
    private fun values(name: String) = System.getProperty(name, "").split(",").filter { it.contains("=") }.map {
        // limit = 2 keeps any further "=" in the value: "u=a=b" gives the key "u" and the value
        // "a=b". Items with no "=" were already dropped by the filter.
        val (key, value) = it.split("=", limit = 2)
        // An Int is tried first, then a strict Boolean, which accepts only "true" or "false"
        // exactly, and otherwise the text is kept. So "a=1" gives 1, "b=true" gives true and
        // "c=True" gives "True".
        key to (value.toIntOrNull() ?: value.toBooleanStrictOrNull() ?: value)
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, and
     * blank texts are skipped. EditText and Button are TextViews, so their texts are listed too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Acquiring a client makes the provider be created, as it would be at app start, and the
        // client is closed at once. The safe call allows a null result when the authority is not
        // registered.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.lifecycle-process")?.close()
        // Throws when the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        val intent = Intent().setClassName(app, System.getProperty("activity", launcher))
        values("extras").forEach { (key, value) ->
            if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString())
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        val activity = controller.get()
        System.getProperty("destination")?.let { destination ->
            val host = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            // The destination is given as the name of an id resource and resolved at run time.
            // getIdentifier answers 0 for a name it does not know.
            host.navController.navigate(app.resources.getIdentifier(destination, "id", app.packageName), bundleOf(*values("arguments").toTypedArray()))
        }
        // idleFor moves the looper clock ahead 500 ms, so delayed posts run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val decor = activity.window.decorView
        println("Screen ${activity.javaClass.name}:")
        texts(decor).forEach { println("  $it") }
        // The class runs in NATIVE graphics mode, so draw puts real pixels into this bitmap.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val screenshot = File(System.getProperty("screenshot", "target/screenshot.png"))
        screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $screenshot")

        if (System.getProperty("background") == "true") {
            // pause and then stop mirror the user leaving the app. One second of looper time lets
            // work scheduled on stop run and post its notifications.
            controller.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            println("Sent to the background")
        }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("Notification: ${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getString(Notification.EXTRA_TEXT)}" +
                " -> ${shadowOf(it.contentIntent).savedIntent.toUri(0)}")
        }
        controller.destroy()
    }
}
