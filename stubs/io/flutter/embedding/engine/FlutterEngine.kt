// Stand-in for Flutter's engine (served by no registry): it keeps the plugins registered with it.
package io.flutter.embedding.engine

import android.content.Context

class FlutterEngine(val context: Context) {
    val plugins = mutableSetOf<Any>()
}
