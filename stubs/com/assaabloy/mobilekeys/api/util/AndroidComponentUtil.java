/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.util), which is not in the
 * repository and not served; only the members its callers use. Turns the SDK's Android components on and off.
 */
package com.assaabloy.mobilekeys.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidComponentUtil {
    private AndroidComponentUtil() {
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public static void toggleComponent(Context context, Class<?> component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }
}
