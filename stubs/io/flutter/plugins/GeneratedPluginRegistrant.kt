// Stand-in for the registrant that Flutter's tool generates from the app's plugin list (Flutter is
// served by no registry).
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    /** The app's plugins, as its plugin list names them: none in this build. */
    val plugins = mutableListOf<Any>()

    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.addAll(plugins)
    }
}
