/*
 * Configures, validates and starts the premium/ads helper singleton when the process is created,
 * then starts Koin and watches the whole process's foreground/background transitions. onCreate
 * fills one PremiumHelperConfiguration.Builder (a string settings map, layouts, rate dialog, ad
 * unit ids, ads extras), checks the finished settings and throws on the first missing value, and
 * only then builds the PremiumHelper instance. The inner lifecycle observer shares
 * notificationHelper with onCreate; on each process stop it may relaunch one stored offer as a
 * notification, depending on the time since the last one.
 */
package io.melvedor.android

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration
import com.zipoapps.premiumhelper.ui.rate.RateHelper
import com.zipoapps.premiumhelper.ui.rate.SupportEmails
import config.Configuration
import constants.AppConstants
import io.melvedor.android.presentation.main.MainActivity
import io.melvedor.android.presentation.premium.PremiumOffers
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NotificationHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class WalletApp : Application() {

    /**
     * Assigned as the last step of onCreate and read by AppLifecycleObserver.onAppBackground; any
     * read before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationHelper:NotificationHelper
    var hasStarted = false
    var hasInitialized = false

    /**
     * Registers the application context and appModule with Koin's global context; Koin allows one
     * start per process, so a second call throws instead of reloading modules.
     */
    fun initKoin() {
        startKoin{
            androidContext(this@WalletApp)
            modules(appModule)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val configBuilder = PremiumHelperConfiguration.Builder(0)
        // Must be set before validation below, which throws if mainActivityClass is still null.
        configBuilder.mainActivityClass = MainActivity::class.java

        //Set default name for main offer.
        val MAIN_OFFER_SKU = getString(R.string.premium_main_offer_sku)
        // The main SKU default comes from a string resource; if that resource is empty, the check
        // on settings further down throws.
        val mainSkuParam = Configuration.MAIN_SKU
        configBuilder.settings[mainSkuParam.key] = MAIN_OFFER_SKU

        //Activity layout to be used for start like pro screen.
        configBuilder.startLikeProActivityLayout = intArrayOf(R.layout.activity_premium_main_custom)

        //Activity layout to be used to relaunch premium features.
        configBuilder.relaunchPremiumActivityLayout = intArrayOf(R.layout.activity_main_premium_treatment_a_custom)

        //Activity layout to be used to relaunch one time offer.
        configBuilder.relaunchOneTimeActivityLayout =
            intArrayOf(R.layout.activity_main_premium_treatment_b_custom)

        //Set RateDialog configuration.
        val rateDialogType = Configuration.RateDialogType.STARS
        // Enum choices are stored in settings as their names, e.g. rateMode becomes "NONE" and
        // rateDialogType becomes "STARS".
        val rateMode = RateHelper.RateMode.NONE
        val rateDialogConfig =
            RateDialogConfiguration(R.color.premium_rate_dialog_color, null, null, null, null, null)
        val supportEmail = getString(R.string.premium_support_email)
        val supportEmailVip = getString(R.string.premium_support_email_vip)
        // Emails are required for every type except THUMBSUP; with STARS, a blank resource such as
        // "  " for either address throws here, before any ad setup runs.
        val supportEmails = if (rateDialogType != Configuration.RateDialogType.THUMBSUP) {
            if (supportEmail.isBlank() || supportEmailVip.isBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + rateDialogType.name)
            }
            SupportEmails(supportEmail, supportEmailVip)
        } else {
            null
        }
        val rateDialogTypeParam = Configuration.RATE_US_TYPE
        val settings = configBuilder.settings
        settings[rateDialogTypeParam.key] = rateDialogType.name
        configBuilder.rateDialogConfiguration = rateDialogConfig
        settings[Configuration.RATE_US_MODE.key] = rateMode.name
        if (supportEmails != null) {
            configBuilder.setParam(Configuration.SUPPORT_EMAIL, supportEmails.email)
            configBuilder.setParam(Configuration.SUPPORT_VIP_EMAIL, supportEmails.vipEmail)
        }
        // Settings values are strings, so the number is stored as its decimal text "9999999".
        settings[Configuration.RATE_US_SESSION_START.key] = 9999999.toString()

        //AdMob ad unit ids
        val adManagerConfiguration = AdManagerConfiguration.Builder()
            .bannerAd(getString(R.string.premium_ad_unit_id_banner))
            .interstitialAd(getString(R.string.premium_ad_unit_id_interstitial))
            .rewardedAd(getString(R.string.premium_ad_unit_id_rewarded))
            .nativeAd(getString(R.string.premium_ad_unit_id_native))
            // exit screen ad
            .exitBannerAd(getString(R.string.premium_ad_unit_id_exit_banner))
            .exitNativeAd(getString(R.string.premium_ad_unit_id_exit_native))
            .build()

        val bannerParam = Configuration.AD_UNIT_BANNER
        // A null ad unit is stored as "", which the checks below treat exactly like a missing key.
        settings[bannerParam.key] = adManagerConfiguration.banner ?: ""
        val interstitialParam = Configuration.AD_UNIT_INTERSTITIAL
        settings[interstitialParam.key] = adManagerConfiguration.interstitial
        settings[Configuration.AD_UNIT_NATIVE.key] = adManagerConfiguration.native ?: ""
        settings[Configuration.AD_UNIT_REWARDED.key] = adManagerConfiguration.rewarded ?: ""
        settings[Configuration.AD_UNIT_EXIT_BANNER.key] = adManagerConfiguration.exit_banner ?: ""
        settings[Configuration.AD_UNIT_EXIT_NATIVE.key] = adManagerConfiguration.exit_native ?: ""

        //Test devices for admob ads.
        val testAdvertisingIds = adManagerConfiguration.testAdvertisingIds
        // adsExtras is the bundle later passed into PremiumHelperConfiguration; test ids are added
        // as a string array only when the ad configuration returns a non-null list.
        val extras = configBuilder.adsExtras
        if (testAdvertisingIds != null) {
            extras.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }

        configBuilder.setParam(Configuration.PREVENT_AD_FRAUD, true)
        // Booleans written straight into settings are stored as text, here "true".
        settings[Configuration.SHOW_RELAUNCH_ON_RESUME.key] = true.toString()
        val cappingType = Configuration.CappingType.SESSION
        // On-resume capping is set to 1 second with the SESSION capping type; the same cappingType
        // is reused for interstitial capping below.
        configBuilder.setParam(Configuration.ONRESUME_CAPPING_SECONDS, 1L)
        configBuilder.setParam(Configuration.ONRESUME_CAPPING_TYPE, cappingType)
        configBuilder.setParam(Configuration.DISABLE_RELAUNCH_PREMIUM_OFFERING, false)
        val onboardingInterstitialParam = Configuration.SHOW_INTERSTITIAL_ONBOARDING_BASIC
        settings[onboardingInterstitialParam.key] = false.toString()
        configBuilder.setParam(onboardingInterstitialParam, false)
        configBuilder.setParam(Configuration.SHOW_TRIAL_ON_CTA, true)
        configBuilder.setParam(Configuration.SHOW_AD_ON_APP_EXIT, true)
        configBuilder.setParam(Configuration.TOTO_ENABLED, true)
        configBuilder.setParam(Configuration.DISABLE_ONBOARDING_PREMIUM_OFFER, false)
        configBuilder.useTestLayouts = false
        configBuilder.setParam(Configuration.INTERSTITIAL_CAPPING_SECONDS, 9999999L)
        configBuilder.setParam(Configuration.INTERSTITIAL_CAPPING_TYPE, cappingType)

        val termsParam = Configuration.TERMS_URL
        settings[termsParam.key] = getString(R.string.premium_terms_and_coditions_link)
        val privacyParam = Configuration.PRIVACY_URL
        settings[privacyParam.key] = getString(R.string.premium_privacy_policy_link)

        // Validate the configuration before initialising the PremiumHelper
        if (configBuilder.mainActivityClass == null) {
            // The checks run after every setting is written, so they see final values; each
            // failure throws out of Application.onCreate and stops app startup.
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // When skipLayoutChecks is true, only the layout checks are skipped; the SKU, ads, link and
        // rate checks still run.
        val skipLayoutChecks = configBuilder.skipLayoutChecks
        // The three layout checks apply only while skipLayoutChecks is false; each layout array
        // was set to one element above, so none is empty here.
        if (!skipLayoutChecks && configBuilder.startLikeProActivityLayout.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!skipLayoutChecks && configBuilder.relaunchPremiumActivityLayout.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!skipLayoutChecks && configBuilder.relaunchOneTimeActivityLayout.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        val values = configBuilder.settings
        // isNullOrEmpty fails both an absent key and a key mapped to "".
        if (values[mainSkuParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        val oneTimeParam = Configuration.ONETIME_OFFER
        val strikethroughParam = Configuration.ONETIME_OFFER_STRIKETHROUGH
        // An absent key passes this check because ?.isEmpty() yields null, not true; only a key
        // present with "" throws.
        if (values[oneTimeParam.key]?.isEmpty() == true || values[strikethroughParam.key]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        // With the one-time SKU set to a value and the strikethrough key absent, this throws; both
        // absent passes.
        if (!values[oneTimeParam.key].isNullOrEmpty() && values[strikethroughParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
        }
        // A present one-time key (even "") needs a non-empty one-time layout unless layout checks
        // are skipped.
        if (!skipLayoutChecks && values[oneTimeParam.key] != null && configBuilder.relaunchOneTimeActivityLayout.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // Ads fail only when both are missing: banner "" with a non-empty interstitial passes.
        if (values[bannerParam.key].isNullOrEmpty() && values[interstitialParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (values[termsParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (values[privacyParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (values[rateDialogTypeParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // The provider is matched by exact string comparison; any other value, or no value, skips
        // the MREC check.
        if (values[Configuration.ADS_PROVIDER.key] == "APPLOVIN" && values[Configuration.APPLOVIN_MREC_UNIT_ID.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
        }
        // mainActivityClass was checked for null above, so the !! cannot throw here.
        val premiumHelperConfiguration = PremiumHelperConfiguration(
            configBuilder.mainActivityClass!!, null, null, configBuilder.startLikeProActivityTheme,
            configBuilder.startLikeProActivityLayout, null, null, configBuilder.relaunchPremiumActivityLayout,
            configBuilder.relaunchOneTimeActivityLayout, false, configBuilder.useTestLayouts,
            configBuilder.skipLayoutChecks, configBuilder.rateDialogConfiguration, configBuilder.adsExtras,
            configBuilder.settings
        )

        // Initialise the PremiumHelper
        if (PremiumHelper.instance == null) {
            // Checks instance again under the lock so concurrent callers build only one instance; the
            // start timestamp is recorded only by the call that builds it.
            synchronized(PremiumHelper) {
                // Second check of the double-checked lock: a caller that waited on the lock sees
                // the instance built by the first and skips construction.
                if (PremiumHelper.instance == null) {
                    // The safe call skips timestamp recording when the tracker has no startup
                    // data.
                    StartupPerformanceTracker.getInstance().startupData?.setPhStartTimestamp(System.currentTimeMillis())
                    // instance is assigned before initialize() is called, so code reached from
                    // initialize() already sees it.
                    val premiumHelper = PremiumHelper(this, premiumHelperConfiguration)
                    PremiumHelper.instance = premiumHelper
                    PremiumHelper.initialize(premiumHelper)
                }
            }
        }
        // Runs on every onCreate, including when instance already existed before this call.
        PremiumHelper.getInstance().start()

        // Koin starts only after PremiumHelper is built and started, so a PremiumHelper failure
        // above prevents Koin from starting.
        initKoin()
        // ProcessLifecycleOwner reports the app as a whole, so ON_STOP fires when the last visible
        // activity stops, not on each activity change.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        notificationHelper = NotificationHelper(this)
    }

    /**
     * AppLifecycleObserver inner class to check when the app comes to the background or foreground.
     */
    inner class AppLifecycleObserver : LifecycleObserver {
        /**
         * Kept as a no-op so ON_START has a handler while only ON_STOP does work.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onAppForeground() {
            // Intentionally left empty: no notification triggered on foreground.
        }

        /**
         * Runs on every process stop: reads the last notification time, looks up the notification
         * offer and schedules a relaunch when none was shown before or the interval has passed.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            // Reads the lateinit field into a local once, so the steps below share one helper.
            val helper = notificationHelper

            // The stored value is a formatted date string; a missing entry becomes "" through the
            // default and the elvis below.
            val sharedPref = helper.preferences
            // Retrieve the stored timestamp of the last notification.
            val timestampStr = sharedPref[helper.lastNotificationKey, ""] ?: ""

            // Retrieve the offers list from PremiumOffers
            val offersList = PremiumOffers.getInstance().extraOffers

            // With no extra offers loaded, the method ends without notifying.
            if (offersList.isNotEmpty()) {
                // Find the offer for the notification product
                val offer = offersList.firstOrNull {
                    // Matches by product id; when no offer matches, the ?: return ends the method
                    // early.
                    it.productDetails.productId == AppConstants.NOTIFICATION_OFFER.productId
                } ?: return

                // Determine seconds passed since the last notification
                val secondsPassed = if (timestampStr.isNotEmpty()) {
                    // Parses with helper.dateFormat in the default locale, so the stored text must
                    // match that pattern; e.g. a stored time 2 hours ago gives 7,200,000 ms, or
                    // 7200 seconds.
                    try {
                        val sdf = SimpleDateFormat(helper.dateFormat, Locale.getDefault())
                        val lastNotifDate = sdf.parse(timestampStr)
                        if (lastNotifDate != null) {
                            val nowMillis = System.currentTimeMillis()
                            val diffInMillis = nowMillis - lastNotifDate.time
                            val seconds = diffInMillis / 1000
                            seconds
                        } else {
                            // A parse that returns null counts as 0 seconds passed.
                            0L
                        }
                    } catch (e: Exception) {
                        // A parse exception is logged and also counts as 0 seconds, so an
                        // unreadable timestamp is compared as 0 rather than treated as never
                        // shown.
                        e.printStackTrace()
                        0L
                    }
                } else {
                    0L
                }

                // Show notification if never shown or if it's time to notify.
                if (timestampStr.isEmpty() || secondsPassed > AppConstants.NOTIFICATION_INTERVAL_SECONDS) {
                    // launch on Dispatchers.Main posts relaunchOffer to the main thread, so it
                    // runs after onAppBackground returns, not inline.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Show notification on the Main thread
                        helper.relaunchOffer(offer)
                    }
                }
            }
       }
    }
}
