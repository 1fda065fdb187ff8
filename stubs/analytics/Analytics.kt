// Stand-in for the analytics service (not served by any registry): it records each event.
package analytics

import android.os.Bundle

object Analytics {
    val events = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle) {
        events += name to params
    }
}
