/*
 * Shows a one-minute countdown while attached: each attach starts a new CardCountdownTimer bound
 * to this view, and detaching cancels it so no timer outlives the view.
 */
package io.melvedor.android.presentation.common

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import textviews.CardCountdownTimer

class CountdownTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0){

    private val durationSeconds: Long = 60 // 1 minute

    private var countdownTimer: CountDownTimer? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 60 seconds becomes 60,000 ms, the unit CountDownTimer works in.
        val durationMillis = durationSeconds * 1000
        countdownTimer = CardCountdownTimer(this, durationMillis).start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownTimer?.cancel()
    }
}
