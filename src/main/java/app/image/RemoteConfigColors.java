package app.image;

import android.graphics.Color;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

/**
 * Shared helpers for reading color values from Firebase Remote Config.
 */
public final class RemoteConfigColors {

    /**
     * Reads a remote config color value and parses it to an ARGB integer.
     *
     * @param key remote config key
     * @return parsed ARGB color
     */
    public static int getRemoteColor(Firebase firebase, String key) {
        // Color.parseColor throws IllegalArgumentException when the stored string is not a
        // recognised color; no fallback color is used.
        return Color.parseColor(RemoteConfigKt.getRemoteConfig(firebase).getString(key));
    }

}
