/*
 * Returns the embedding app's package name as its application id.
 */
package app.ble;

import android.content.Context;

/** The application id of the app that embeds the SDK. */
public final class AppIdProvider {
    private AppIdProvider() {
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
