/*
 * Shows a full-screen premium offer for a single subscription and fills its price line and
 * purchase button from Play Billing pricing phases. onCreate does all the work in order: it
 * applies the theme and window flags before the base class is created, reads the launch extras,
 * wires the buttons, and picks the offer. The offer comes from PremiumOffers, either the relaunch
 * extra offer for notification launches or the first regular offer. Analytics events, the price
 * text and the button text are produced only when an offer is found, and back presses go to a
 * registered handler.
 */
package io.melvedor.android.presentation.premium

import analytics.Analytics

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import androidx.activity.OnBackPressedCallback

import com.android.billingclient.api.ProductDetails
import com.zipoapps.premiumhelper.PremiumHelper

import io.melvedor.android.R

import offer.Offer

import sku.ExtraSKU

import tracking.LoadingTracker

import ui.PremiumOfferScreen

import util.PeriodFormatter

class RelaunchActivity : AppCompatActivity(), PremiumOfferScreen {

    lateinit var source: String
    lateinit var selectedOffer: Offer
    var showToastOnBack: Boolean = false
    lateinit var textPrice: TextView
    lateinit var buttonPurchase: TextView

    /**
     * Chooses the offer source: true looks up the SUB_RENEWAL_RELAUNCH extra offer, false takes
     * the first regular offer.
     */
    var isFromNotification: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads premiumActivityTheme from the AppTheme_Relaunch style; a resolved id above zero
        // wins, otherwise (-1 when unset) the style itself is used.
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
        // Theme and window flags are set before super.onCreate and setContentView, so the inflated
        // layout is drawn with them.
        super.onCreate(savedInstanceState)

        PremiumHelper.getInstance()
        this.setContentView(R.layout.activity_relaunch)

        supportActionBar?.hide()

        // With no "source" extra this defaults to "relaunch", so the Relaunch event below is
        // logged by default.
        source = intent?.getStringExtra("source") ?: "relaunch"
        isFromNotification = intent.getBooleanExtra("FLAG_IS_FROM_NOTIFICATION", false)
        showToastOnBack = intent.getBooleanExtra("ext_show_toast_on_back", false)

        textPrice = findViewById(R.id.relaunch_text_price)
        buttonPurchase = findViewById(R.id.button_purchase)
        buttonPurchase.setOnClickListener {
            launchPurchaseFlow()
        }
        buttonPurchase.visibility = View.VISIBLE

        val termsAndConditions = findViewById<TextView>(R.id.terms_and_conditions)
        termsAndConditions?.setOnClickListener { _ ->
            launchTermsAndConditions()
        }

        val premiumOffers = PremiumOffers.getInstance()
        // Resolves to null when no matching offer exists; a null offers list is treated as empty.
        val selectedOffer = if (isFromNotification) {
            premiumOffers.extraOffers.find {
                it.productDetails.productId == ExtraSKU.SUB_RENEWAL_RELAUNCH.sku
            }
        } else {
            (premiumOffers.offers ?: emptyList()).firstOrNull()
        }

        // Initialize buy buttons with price and title
        if (selectedOffer != null) {
            // The field is assigned only in this branch; without an offer the layout keeps its
            // inflated texts and loading is not reported finished.
            this.selectedOffer = selectedOffer
            // Only the "relaunch" source logs the Relaunch event; every other source logs just the
            // impression below.
            when (source) {
                "relaunch" -> {
                    val mayBeSKUWithDiscount = selectedOffer.sku()
                    Analytics.logEvent("Relaunch", Bundle().apply {
                        putString("sku", mayBeSKUWithDiscount)
                    })
                }

                else -> {
                    //Do nothing
                }
            }

            // Logged for every source, with the source string as the "offer" parameter.
            val mayBeSKUWithDiscount = selectedOffer.sku()
            Analytics.logEvent(
                "Purchase_impression", Bundle().apply {
                    putString("sku", mayBeSKUWithDiscount)
                    putString("offer", source)
                })

            // One phase gives "price/unit, cancel anytime"; two or more phases describe the first
            // as an intro and the second as the regular price; non-product offers or no phases
            // give an empty string.
            val intro = if (selectedOffer is Offer.ProductOffer) {
                val pricingPhases = selectedOffer.productDetails.subscriptionOfferDetails
                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList ?: emptyList()
                if (pricingPhases.isNotEmpty()) {
                    if (pricingPhases.size == 1) {
                        val phase = pricingPhases.first()
                        "${phase.formattedPrice}/${PremiumOffers.periodUnit(phase.billingPeriod)}, cancel anytime"
                    } else {
                        // Billing periods look like "P1M": drop the leading "P", the first digit is the count
                        val introPhase = pricingPhases[0]
                        // Example: "P3M" gives introPeriod "3M", introCount "3" and plural "s";
                        // "P1W" gives count "1" and no plural.
                        val introPeriod = introPhase.billingPeriod.substring(1)
                        val introCount = introPeriod.substring(0, 1)
                        val regularPhase = pricingPhases[1]
                        val regularPeriod = regularPhase.billingPeriod.substring(1)
                        val plural = if (introCount.toInt() > 1) "s" else ""
                        "${introPhase.formattedPrice} for $introCount ${PremiumOffers.periodUnit(introPeriod)}$plural" +
                            ", then ${regularPhase.formattedPrice}/${PremiumOffers.periodUnit(regularPeriod)}"
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
            // Every branch yields a string, so the price view is always overwritten once an offer
            // is found.
            textPrice.text = intro

            val buttonOffers = PremiumOffers.getInstance()
            // The relaunch SKU supplies two templates: the intro one when there are several
            // phases, the regular one for a single phase; an empty template leaves the button
            // blank.
            val introPrice = if (selectedOffer is Offer.ProductOffer) {
                val pricingPhases = selectedOffer.productDetails.subscriptionOfferDetails
                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList ?: emptyList()
                if (pricingPhases.isNotEmpty()) {
                    val template = if (pricingPhases.size > 1) {
                        buttonOffers.relaunchSku.introButtonText
                    } else {
                        buttonOffers.relaunchSku.regularButtonText
                    }
                    if (template.isNotEmpty()) {
                        // Same first-digit rule as above, applied to the first phase: "P3M" gives
                        // "3".
                        val introCount = pricingPhases.first().billingPeriod.substring(1).substring(0, 1)
                        // Placeholders match case-sensitively; #regularPrice# gets the raw micros
                        // amount, so a 4.99 price becomes "4990000".
                        template
                            .replace("#regularPrice#", pricingPhases.first().priceAmountMicros.toString(), false)
                            .replace(
                                "#introTerm#",
                                PeriodFormatter.introTerm(pricingPhases.first().billingPeriod, introCount),
                                false
                            )
                            .replace("#introPrice#", pricingPhases.first().formattedPrice, false)
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
            buttonPurchase.text = introPrice

            if (selectedOffer is Offer.ProductOffer) {
                if (selectedOffer.productDetails.subscriptionOfferDetails
                        ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                        ?.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING
                ) {
                }
                if (selectedOffer.productDetails.subscriptionOfferDetails
                        ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                        ?.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING
                ) {
                }
            }

            // Views are shown and loading is reported finished only when an offer was selected.
            textPrice.visibility = View.VISIBLE
            buttonPurchase.visibility = View.VISIBLE
            LoadingTracker.getInstance().onLoadingFinished()
        }
        // Tying the callback to this activity's lifecycle routes back presses to
        // BackPressedCallback instead of the default finish.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(true))
    }

    /**
     * Its handler has an empty body, so while enabled a back press takes no action.
     */
    class BackPressedCallback(enabled: Boolean) :
        OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
        }
    }
}
