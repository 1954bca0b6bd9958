package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.os.Build;

/**
 * Runtime permission requests apply only when the app targets API 23 (M) or higher and
 * BuildVersion.isMarshmallow also returns true.
 */
public class PermissionUtils {

    public static boolean targetsMarshmallow(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean shouldRequestPermissions(Context context) {
        return targetsMarshmallow(context) &&
                BuildVersion.isMarshmallow();
    }
}
