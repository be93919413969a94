/*
 * Builds and posts push notifications. ensureChannels registers five channels, and show then picks
 * one from the message's "type" value, derives a stable notification id, and attaches a tap
 * intent. That intent reopens MainActivity and carries the push fields as extras. Channels must
 * exist before show runs, or the system drops notifications posted to them.
 */
package uk.velmeno.companion.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.R

object CompanionNotifications {
    /**
     * Channel ids that show chooses between. Bookings and training share one channel.
     */
    const val CHANNEL_BOOKINGS = "companion_bookings"
    const val CHANNEL_GAR = "companion_gar"
    const val CHANNEL_MAINTENANCE = "companion_maintenance"
    const val CHANNEL_DEFECTS = "companion_defects"
    const val CHANNEL_UPDATES = "companion_updates"

    /**
     * Keys for the extras that show puts on the launch intent.
     */
    const val EXTRA_PUSH_TYPE = "push_type"
    const val EXTRA_PUSH_SCOPE = "push_scope"
    const val EXTRA_AIRCRAFT_ID = "push_aircraft_id"
    const val EXTRA_ENTITY_ID = "push_entity_id"

    /**
     * Re-creating a channel with an existing id does not reset user settings, so calling this
     * repeatedly keeps the channels in place.
     */
    fun ensureChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_BOOKINGS, "Bookings", NotificationManager.IMPORTANCE_HIGH),
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_GAR, "Border reports", NotificationManager.IMPORTANCE_HIGH),
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_MAINTENANCE, "Maintenance schedule", NotificationManager.IMPORTANCE_HIGH),
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_DEFECTS, "Defects", NotificationManager.IMPORTANCE_HIGH),
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_UPDATES, "Register updates", NotificationManager.IMPORTANCE_DEFAULT),
        )
    }

    fun show(context: Context, title: String, body: String, data: Map<String, String>) {
        val channel = when (data["type"]) {
            "booking", "training" -> CHANNEL_BOOKINGS
            "gar" -> CHANNEL_GAR
            "maintenance" -> CHANNEL_MAINTENANCE
            "defect" -> CHANNEL_DEFECTS
            else -> CHANNEL_UPDATES
        }
        // The id is the hash of the first present value among entityId, type and title. A later
        // push for the same entity replaces the earlier notification. Two "gar" pushes without
        // entityId also share an id and replace each other.
        val notificationId = (data["entityId"] ?: data["type"] ?: title).hashCode()
        val launchIntent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Missing fields become empty strings, so readers never see null for these four
            // extras. deep_link is added only when it is non-blank.
            putExtra(EXTRA_PUSH_TYPE, data["type"] ?: "")
            putExtra(EXTRA_PUSH_SCOPE, data["scope"] ?: "")
            putExtra(EXTRA_AIRCRAFT_ID, data["aircraftId"] ?: "")
            putExtra(EXTRA_ENTITY_ID, data["entityId"] ?: "")
            data["deepLink"]?.takeIf { it.isNotBlank() }?.let { putExtra("deep_link", it) }
        }
        // Using notificationId as the request code gives distinct notifications separate
        // PendingIntents. UPDATE_CURRENT refreshes the extras when the same id is reused.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // A missing or non-numeric badge gives 0, and negatives are clamped to 0 below. For
        // example, "3" gives 3 and "x" gives 0.
        val badgeCount = data["badge"]?.toIntOrNull() ?: 0
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setNumber(if (badgeCount > 0) badgeCount else 0)
            .build()
        context.getSystemService(NotificationManager::class.java)!!
            .notify(notificationId, notification)
    }
}
