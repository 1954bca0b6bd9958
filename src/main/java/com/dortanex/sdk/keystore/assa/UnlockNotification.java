/*
 * Builds a low-priority notification on the "unlock" channel, using the channel id as the channel
 * name and the title. On API 26 and later the channel is registered before the builder is created,
 * because notifications there are posted to a channel.
 */
package com.dortanex.sdk.keystore.assa;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

/**
 * Creates notification.
 */
@SuppressWarnings("ConstantConditions")
public class UnlockNotification {

    private UnlockNotification() {
        // no instances
    }

    public static final String CHANNEL_ID = "unlock";

    public static Notification create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        NotificationCompat.Builder builder = notificationBuilder(context, CHANNEL_ID);
        builder.setContentTitle(CHANNEL_ID);
        NotificationCompat.BigTextStyle bigPictureStyle = new NotificationCompat.BigTextStyle();
        bigPictureStyle.setBigContentTitle(CHANNEL_ID);
        builder.setStyle(bigPictureStyle);
        // If the same notification is posted again, only the first post makes sound or vibration.
        builder.setOnlyAlertOnce(true);
        // Priority matters before API 26; from 26 on, the channel's IMPORTANCE_LOW takes its
        // place.
        builder.setPriority(Notification.PRIORITY_LOW);
        return builder.build();
    }

    /**
     * NotificationChannel exists only on API 26+, so this method is called only behind a version
     * check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
        // requireNonNull turns a missing NotificationManager into an immediate
        // NullPointerException.
        Objects.requireNonNull(context.getSystemService(NotificationManager.class)).createNotificationChannel(notificationChannel);
    }

    public static NotificationCompat.Builder notificationBuilder(Context c, String channelId) {
        return new NotificationCompat.Builder(c, channelId);
    }
}
