// Stand-in for the premium SDK's start-up tracker (not served by any registry): it keeps the
// start timestamp that the app hands it.
package com.zipoapps.premiumhelper.performance

class StartupPerformanceTracker {
    val startupData: StartupData? = StartupData()

    class StartupData {
        var phStartTimestamp = 0L
            private set

        fun setPhStartTimestamp(timestamp: Long) {
            phStartTimestamp = timestamp
        }
    }

    companion object {
        private val instance = StartupPerformanceTracker()

        fun getInstance() = instance
    }
}
