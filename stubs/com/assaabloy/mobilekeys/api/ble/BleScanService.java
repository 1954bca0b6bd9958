/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. The SDK's scanning service: started
 * and stopped through the context; the readers are devices, so it finds none here.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BleScanService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private static final String EXTRA_NOTIFICATION = "notification";

    public static void startScanning(Context context) {
        context.startService(new Intent(context, BleScanService.class));
    }

    public static void startForegroundScanning(Context context, Notification notification) {
        context.startForegroundService(new Intent(context, BleScanService.class).putExtra(EXTRA_NOTIFICATION, notification));
    }

    public static void stopScanning(Context context) {
        context.stopService(new Intent(context, BleScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
