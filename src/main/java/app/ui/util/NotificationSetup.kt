package app.ui.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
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
