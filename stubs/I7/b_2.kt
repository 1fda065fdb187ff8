// Stand-in for the premium SDK's configuration keys (not served by any registry): each parameter
// holds the key under which the app stores its setting in the configuration's settings map.
package I7

object b_2 {
    class Param<T>(val a: String)

    /** Rate dialog types. */
    enum class e_2 { STARS, THUMBSUP }

    /** Ad capping types. */
    enum class b_3 { SESSION }

    @JvmField val k = Param<String>("main_sku")
    @JvmField val l = Param<String>("onetime_sku")
    @JvmField val m = Param<String>("onetime_strikethrough_sku")
    @JvmField val n = Param<String>("ad_unit_banner")
    @JvmField val o = Param<String>("ad_unit_interstitial")
    @JvmField val p = Param<String>("ad_unit_native")
    @JvmField val q = Param<String>("ad_unit_rewarded")
    @JvmField val r = Param<String>("ad_unit_exit_banner")
    @JvmField val s = Param<String>("ad_unit_exit_native")
    @JvmField val v = Param<String>("rate_us_session_start")
    @JvmField val w = Param<String>("rate_us_mode")
    @JvmField val x = Param<String>("terms_url")
    @JvmField val y = Param<String>("privacy_url")
    @JvmField val z = Param<Boolean>("show_interstitial_onboarding_basic")
    @JvmField val B = Param<String>("show_relaunch_on_resume")
    @JvmField val C = Param<Long>("interstitial_capping_seconds")
    @JvmField val D_2 = Param<b_3>("interstitial_capping_type")
    @JvmField val E_3 = Param<Long>("onresume_capping_seconds")
    @JvmField val H = Param<b_3>("onresume_capping_type")
    @JvmField val N = Param<Boolean>("show_ad_on_app_exit")
    @JvmField val O = Param<Boolean>("show_trial_on_cta")
    @JvmField val P = Param<Boolean>("toto_enabled")
    @JvmField val V = Param<Boolean>("prevent_ad_fraud")
    @JvmField val Z = Param<String>("ads_provider")
    @JvmField val b0 = Param<String>("applovin_mrec_unit_id")
    @JvmField val m0 = Param<String>("rate_us_type")
    @JvmField val n0 = Param<String>("support_email")
    @JvmField val o0 = Param<String>("support_vip_email")
    @JvmField val p0 = Param<Boolean>("disable_relaunch_premium_offering")
    @JvmField val r0 = Param<Boolean>("disable_onboarding_premium_offer")
}
