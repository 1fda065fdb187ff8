/*
 * Launches the Flutter MainActivity from the com.melvedor package, not io.melvedor. It checks that
 * its engine is bound to that activity and holds exactly the plugins listed in
 * GeneratedPluginRegistrant.plugins.
 */
package io.melvedor.android

import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlutterActivityTest : AppTest() {

    @Test
    fun startRegistersThePluginsWithTheActivityEngine() {
        val plugin = Any()
        // The plugin list is shared by all tests, so the entry added here is removed in finally
        // even when an assertion fails.
        GeneratedPluginRegistrant.plugins += plugin
        try {
            val activity = Robolectric.buildActivity(com.melvedor.android.MainActivity::class.java).setup().get()
            val engine = activity.flutterEngine!!
            assertSame(activity, engine.context)
            assertEquals(setOf(plugin), engine.plugins)
        } finally {
            GeneratedPluginRegistrant.plugins -= plugin
        }
    }
}
