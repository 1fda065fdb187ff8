// Stand-in for the premium SDK's rate dialog (not served by any registry): only its modes.
package com.zipoapps.premiumhelper.ui.rate

class RateHelper {
    enum class RateMode { NONE }
}
