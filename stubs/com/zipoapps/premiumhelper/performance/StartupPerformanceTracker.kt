// Stand-in for the premium SDK's start-up tracker (not served by any registry): it keeps the
// start timestamp that the app hands it.
package com.zipoapps.premiumhelper.performance

class StartupPerformanceTracker {
    val a: StartupData? = StartupData()

    class StartupData {
        var phStartTimestamp = 0L
            private set

        fun setPhStartTimestamp(timestamp: Long) {
            phStartTimestamp = timestamp
        }
    }

    companion object a_2 {
        private val instance = StartupPerformanceTracker()

        fun a() = instance
    }
}
