package com.melvedor.android

import io.flutter.embedding.android.n_2
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : n_2()
{
    override fun h( flutterEngine: FlutterEngine)
    {
        // Registers every generated plugin with this engine so their channels answer calls.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
