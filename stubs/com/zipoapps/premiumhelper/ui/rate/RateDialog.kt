// Stand-in for the premium SDK's rate dialog configuration (not served by any registry): it holds
// what the app hands it.
package com.zipoapps.premiumhelper.ui.rate

/** Rate dialog settings: the dialog's colour resource and five optional styles. */
class RateDialogConfiguration(val dialogColor: Int, vararg val styles: Int?)

/** The two support emails that the rate dialog offers. */
class SupportEmails(val email: String, val vipEmail: String)
