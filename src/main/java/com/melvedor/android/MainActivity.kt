/*
 * Runs the Flutter app as an Android activity and registers the generated plugins with its engine
 * when configured.
 */
package com.melvedor.android

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity()
{
    override fun configureFlutterEngine( flutterEngine: FlutterEngine)
    {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
