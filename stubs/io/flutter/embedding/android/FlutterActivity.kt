// Stand-in for Flutter's FlutterActivity (Flutter's embedding is served by no registry): it
// creates the activity's engine and hands it to configureFlutterEngine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        // The base hook is empty here; Flutter's registers generated plugins.
        configureFlutterEngine(engine)
    }

    /** Configures the engine, e.g. registers plugins with it. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
