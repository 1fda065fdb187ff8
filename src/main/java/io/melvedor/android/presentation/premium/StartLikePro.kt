/*
 * Shows a start-like-a-pro premium screen for one initial SKU, loading its product details in a
 * coroutine and filling the price text from the first pricing phase. onCreate applies the theme
 * and window flags, inflates the layout and wires the purchase and not-now buttons; the coroutine
 * then fetches details through PremiumHelper's billing. On success it sets the offer, logs
 * analytics and writes the price. On any other result it falls back to an offer built from the
 * configured main SKU. Either branch reports loading finished to LoadingTracker.
 */
package io.melvedor.android.presentation.premium

import analytics.Analytics

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import billing.BillingResult

import com.android.billingclient.api.ProductDetails
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.zipoapps.premiumhelper.PremiumHelper

import config.Configuration

import io.melvedor.android.R

import offer.Offer

import tracking.LoadingTracker

import ui.PremiumOfferScreen

/**
 * Shows the offer for the initial SKU with its price and a purchase button.
 */
class StartLikePro : AppCompatActivity(), PremiumOfferScreen {

    /**
     * Defaults to "relaunch" when the intent carries no "source" extra.
     */
    lateinit var source: String
    /**
     * Assigned only inside the coroutine, so it is unset until product details return.
     */
    lateinit var offer: Offer
    lateinit var textPrice: TextView
    lateinit var buttonPurchase: TextView

    /**
     * Held for the fallback branch, which reads MAIN_SKU from its settings.
     */
    lateinit var premiumHelper: PremiumHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Same theme lookup as the relaunch screen: a resolved premiumActivityTheme id wins,
        // otherwise AppTheme_Relaunch.
        val typedArray = obtainStyledAttributes(R.style.AppTheme_Relaunch, intArrayOf(R.attr.premiumActivityTheme))
        val themeResId = typedArray.getResourceId(0, -1)
        if (themeResId > 0) {
            setTheme(themeResId)
        } else {
            setTheme(R.style.AppTheme_Relaunch)
        }
        typedArray.recycle()

        // Transparent status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Window flags and theme are applied before the base class is created, so they affect the
        // inflated layout.
        super.onCreate(savedInstanceState)
        this.premiumHelper = PremiumHelper.getInstance()

        this.setContentView(R.layout.activity_start_like_pro)

        supportActionBar?.hide()

        source = intent?.getStringExtra("source") ?: "relaunch"

        textPrice = findViewById(R.id.start_like_pro_text_price)
        buttonPurchase = findViewById(R.id.start_like_pro_button_purchase)
        buttonPurchase.setOnClickListener {
            launchPurchaseFlow()
        }
        buttonPurchase.visibility = View.VISIBLE

        // lifecycleScope ties the billing request to this activity, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope
            .launch {
                LoadingTracker.getInstance().onLoadingStarted()
                // The screen name is set only when a tracking session exists.
                LoadingTracker.getInstance().session?.screenName = "start_like_a_pro"
                // The stored "initial_sku" setting picks the product, with a built-in SKU as the
                // default when none is stored.
                val initialSKU = PremiumHelper.getInstance().settings
                    .getString("initial_sku", "v021_wca_pro_annual")
                val skuParam = Configuration.ConfigParam.StringParam("sku", initialSKU)

                when (val details = PremiumHelper.getInstance().billing.getProductDetails(skuParam)) {
                    is BillingResult.Success -> {
                        val skusDetails = listOf(details.skuDetails)
                        // The list holds exactly one element, so defaultIndex 0 and the
                        // skusDetails[0] below refer to the same offer.
                        offer = skusDetails[defaultIndex]

                        // Only the "relaunch" source logs start_like_a_pro; the impression event
                        // is logged for every source.
                        when (source) {
                            "relaunch" -> {
                                val mayBeSKUWithDiscount = offer.sku()
                                Analytics.logEvent("start_like_a_pro", Bundle().apply {
                                    putString("sku", mayBeSKUWithDiscount)
                                })
                            }

                            else -> {
                                //Do nothing
                            }
                        }

                        val mayBeSKUWithDiscount = offer.sku()
                        Analytics.logEvent(
                            "Purchase_impression", Bundle().apply {
                                putString("sku", mayBeSKUWithDiscount)
                                putString("offer", source)
                            })

                        val firstOffer = skusDetails[0]
                        val introPrice = if (firstOffer !is Offer.ProductOffer) {
                            ""
                        } else {
                            val pricingPhaseList = firstOffer.productDetails.subscriptionOfferDetails
                                ?.firstOrNull()?.pricingPhases?.pricingPhaseList
                            // A product offer with no phases shows "-", while a non-product offer
                            // shows an empty string.
                            if (pricingPhaseList != null && pricingPhaseList.size > 0) {
                                val billingPeriod = pricingPhaseList[0].billingPeriod
                                // Letters are checked in the order D, W, M, Y: "P1Y" becomes
                                // "year", so a 9.99 yearly phase shows "9.99/year, cancel
                                // anytime".
                                val periodUnit = when {
                                    billingPeriod.contains("D") -> "day"
                                    billingPeriod.contains("W") -> "week"
                                    billingPeriod.contains("M") -> "month"
                                    billingPeriod.contains("Y") -> "year"
                                    else -> "unknown"
                                }
                                "${pricingPhaseList[0].formattedPrice}/$periodUnit, cancel anytime"
                            } else {
                                "-"
                            }
                        }
                        textPrice.text = introPrice

                        if (offer is Offer.ProductOffer) {
                            if ((offer as Offer.ProductOffer).productDetails.subscriptionOfferDetails
                                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                                    ?.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING
                            ) {
                            }
                            if ((offer as Offer.ProductOffer).productDetails.subscriptionOfferDetails
                                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                                    ?.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING
                            ) {
                            }
                        }

                        textPrice.visibility = View.VISIBLE
                        buttonPurchase.visibility = View.VISIBLE
                        LoadingTracker.getInstance().onLoadingFinished()
                    }

                    else -> {
                        // Failure leaves the price view with its layout text, while the offer
                        // still points at MAIN_SKU for the purchase button.
                        offer =
                            Offer.SkuOffer(premiumHelper.settings.get(Configuration.MAIN_SKU))
                        LoadingTracker.getInstance().onLoadingFinished()
                    }
                }
            }

        // The not-now view may be absent from the layout; when present it closes the screen with a
        // CLOSE result and no payload.
        val notNow = findViewById<TextView>(R.id.not_now)
        notNow?.setOnClickListener {
            finishWithResult(PHResult(WCStartAction.CLOSE, null))
        }
    }

    /**
     * Index into the one-element detail list used to pick the offer.
     */
    companion object {
        @JvmField
        val defaultIndex = 0
    }

}
