// Stand-in for the premium SDK's configuration (not served by any registry): each parameter holds
// the key under which the app stores its setting in the configuration's settings map.
package config

object Configuration {
    open class ConfigParam<T>(val key: String) {
        class StringParam(key: String, val default: String) : ConfigParam<String>(key)
    }

    /** Rate dialog types. */
    enum class RateDialogType { STARS, THUMBSUP }

    /** Ad capping types. */
    enum class CappingType { SESSION }

    /** The main offer's SKU. */
    @JvmField val MAIN_SKU = ConfigParam.StringParam("main_sku", "")
    @JvmField val ONETIME_OFFER = ConfigParam<String>("onetime_sku")
    @JvmField val ONETIME_OFFER_STRIKETHROUGH = ConfigParam<String>("onetime_strikethrough_sku")
    @JvmField val AD_UNIT_BANNER = ConfigParam<String>("ad_unit_banner")
    @JvmField val AD_UNIT_INTERSTITIAL = ConfigParam<String>("ad_unit_interstitial")
    @JvmField val AD_UNIT_NATIVE = ConfigParam<String>("ad_unit_native")
    @JvmField val AD_UNIT_REWARDED = ConfigParam<String>("ad_unit_rewarded")
    @JvmField val AD_UNIT_EXIT_BANNER = ConfigParam<String>("ad_unit_exit_banner")
    @JvmField val AD_UNIT_EXIT_NATIVE = ConfigParam<String>("ad_unit_exit_native")
    @JvmField val RATE_US_SESSION_START = ConfigParam<String>("rate_us_session_start")
    @JvmField val RATE_US_MODE = ConfigParam<String>("rate_us_mode")
    @JvmField val TERMS_URL = ConfigParam<String>("terms_url")
    @JvmField val PRIVACY_URL = ConfigParam<String>("privacy_url")
    @JvmField val SHOW_INTERSTITIAL_ONBOARDING_BASIC = ConfigParam<Boolean>("show_interstitial_onboarding_basic")
    @JvmField val SHOW_RELAUNCH_ON_RESUME = ConfigParam<String>("show_relaunch_on_resume")
    @JvmField val INTERSTITIAL_CAPPING_SECONDS = ConfigParam<Long>("interstitial_capping_seconds")
    @JvmField val INTERSTITIAL_CAPPING_TYPE = ConfigParam<CappingType>("interstitial_capping_type")
    @JvmField val ONRESUME_CAPPING_SECONDS = ConfigParam<Long>("onresume_capping_seconds")
    @JvmField val ONRESUME_CAPPING_TYPE = ConfigParam<CappingType>("onresume_capping_type")
    @JvmField val SHOW_AD_ON_APP_EXIT = ConfigParam<Boolean>("show_ad_on_app_exit")
    @JvmField val SHOW_TRIAL_ON_CTA = ConfigParam<Boolean>("show_trial_on_cta")
    @JvmField val TOTO_ENABLED = ConfigParam<Boolean>("toto_enabled")
    @JvmField val PREVENT_AD_FRAUD = ConfigParam<Boolean>("prevent_ad_fraud")
    @JvmField val ADS_PROVIDER = ConfigParam<String>("ads_provider")
    @JvmField val APPLOVIN_MREC_UNIT_ID = ConfigParam<String>("applovin_mrec_unit_id")
    @JvmField val RATE_US_TYPE = ConfigParam<String>("rate_us_type")
    @JvmField val SUPPORT_EMAIL = ConfigParam<String>("support_email")
    @JvmField val SUPPORT_VIP_EMAIL = ConfigParam<String>("support_vip_email")
    @JvmField val DISABLE_RELAUNCH_PREMIUM_OFFERING = ConfigParam<Boolean>("disable_relaunch_premium_offering")
    @JvmField val DISABLE_ONBOARDING_PREMIUM_OFFER = ConfigParam<Boolean>("disable_onboarding_premium_offer")
}
