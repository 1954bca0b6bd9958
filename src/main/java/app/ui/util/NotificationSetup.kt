package app.ui.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dortanex.mobile.apps.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Sets up the application's notification channel.
 *
 * @param context Application context.
 */
class NotificationSetup(context: Context) {
    /**
     * Channel name and description come from remote config, with literal "\n" sequences turned
     * into real line breaks.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationName: String =
                Firebase.remoteConfig.getString("notification_channel_name")
                    .replace("\\n", "\n")

        val notificationDescription: String =
                Firebase.remoteConfig.getString("notification_channel_description")
                    .replace("\\n", "\n")

        // High importance with public lock screen visibility and badges; creating a channel with
        // an existing ID only updates it.
        val notificationChannel = NotificationChannel(
            "DORTANEX_ACTION_NOTIFICATION_CHANNEL",
            notificationName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = notificationDescription
            setShowBadge(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Posts the stay notification on the channel; a new one replaces the one still shown, and a
     * tap runs the action intent and dismisses it.
     */
    fun createNotification(context: Context, title: String, content: String, actionIntent: PendingIntent) {
        val notification = NotificationCompat.Builder(context, "DORTANEX_ACTION_NOTIFICATION_CHANNEL")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setContentIntent(actionIntent)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    /** Removes the stay notification once the guest is back on My Stay. */
    fun dismissActiveNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    private companion object {
        const val NOTIFICATION_ID = 1
    }
}
