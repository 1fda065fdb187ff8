/*
 * Posts one notification for a relaunch offer and records the time it was posted. relaunchOffer
 * first makes sure the channel exists on Android O and later. It then builds a tap intent to
 * RelaunchActivity marked as coming from a notification and posts under a fixed id, so a later
 * post replaces an earlier one. Last, it stores the current local time as a formatted string in
 * the notifications preferences.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.melvedor.android.presentation.premium.RelaunchActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import offer.Offer

/**
 * Posts the relaunch-offer notification and remembers when it was last posted.
 */
class NotificationHelper(private val context: Context) {

    class Preferences(val shared: SharedPreferences) {
        /**
         * Lets a stored string be read as preferences[key, default].
         */
        operator fun get(key: String, default: String): String? = shared.getString(key, default)
    }

    /**
     * A private preferences file named notifications, shared by every helper made from the same
     * app.
     */
    val preferences = Preferences(context.getSharedPreferences("notifications", Context.MODE_PRIVATE))
    val lastNotificationKey = "last_notification"
    /**
     * The stored time runs from a four-digit year down to seconds on a 24-hour clock, with no time
     * zone.
     */
    val dateFormat = "yyyy-MM-dd HH:mm:ss"

    /** Posts the offer's notification, which opens RelaunchActivity, and stores the time. */
    fun relaunchOffer(offer: Offer.ProductOffer) {
        // Channels exist only from Android O onward; creating an existing channel again is
        // allowed, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Offers", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The extra tells RelaunchActivity it was opened from this notification; the new-task flag
        // is needed because the context may not be an activity.
        val intent = Intent(context, RelaunchActivity::class.java)
            .putExtra("FLAG_IS_FROM_NOTIFICATION", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT means every post reuses one PendingIntent
        // carrying the latest extras. Apps targeting Android 12 and later must state mutability,
        // hence FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The title and text come from the offer's product details; auto-cancel removes the
        // notification once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.star_on)
            .setContentTitle(offer.productDetails.title)
            .setContentText(offer.productDetails.description)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Because the id is fixed at 1, a new post replaces any notification still shown instead
        // of adding another.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        // Written after posting, with apply, so the save completes in the background.
        preferences.shared.edit()
            .putString(lastNotificationKey, SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date()))
            .apply()
    }

    companion object {
        private const val CHANNEL_ID = "relaunch_offer"
        private const val NOTIFICATION_ID = 1
    }
}
