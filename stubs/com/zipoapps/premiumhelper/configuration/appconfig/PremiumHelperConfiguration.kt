// Stand-in for the premium SDK's configuration (not served by any registry): it holds what the app
// hands it; the settings map is what the SDK stand-in reads.
package com.zipoapps.premiumhelper.configuration.appconfig

import android.app.Activity
import android.os.Bundle
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration
import config.Configuration

class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>,
    val introActivityClass: Class<out Activity>?,
    val pushMessageListener: Any?,
    val startLikeProActivityTheme: Int?,
    val startLikeProActivityLayout: IntArray,
    val startLikeProTextNoTrial: Int?,
    val startLikeProTextTrial: Int?,
    val relaunchPremiumActivityLayout: IntArray,
    val relaunchOneTimeActivityLayout: IntArray,
    val isDebugMode: Boolean,
    val useTestLayouts: Boolean,
    val skipLayoutChecks: Boolean,
    val rateDialogConfiguration: RateDialogConfiguration?,
    val adsExtras: Bundle,
    val settings: Map<String, String>
) {
    /** The configuration builder. */
    class Builder(@Suppress("UNUSED_PARAMETER") flags: Int) {
        val settings = HashMap<String, String>()
        var startLikeProActivityTheme: Int? = null
        var startLikeProActivityLayout = IntArray(0)
        var relaunchPremiumActivityLayout = IntArray(0)
        var relaunchOneTimeActivityLayout = IntArray(0)
        var mainActivityClass: Class<out Activity>? = null
        var useTestLayouts = false
        var skipLayoutChecks = false
        var rateDialogConfiguration: RateDialogConfiguration? = null
        val adsExtras = Bundle()

        fun <T> setParam(param: Configuration.ConfigParam<T>, value: T) {
            settings[param.key] = value.toString()
        }
    }
}
