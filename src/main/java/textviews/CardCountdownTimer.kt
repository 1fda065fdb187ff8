/*
 * Shows the time left on a text view, updated about once per second.
 */
package textviews

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on the view as mm:ss, ending at 00:00.
 */
class CardCountdownTimer(private val view: TextView, millis: Long) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Rounds up to whole seconds: 59500 ms gives (59500 + 999) / 1000 = 60, shown as "01:00".
        val seconds = (millisUntilFinished + 999) / 1000
        view.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        view.text = "00:00"
    }
}
