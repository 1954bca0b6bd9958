/*
 * Each source gets a boolean preference keyed by device id and source, e.g. "d1/source/7".
 * shouldSend sets it to true on the first call, so every later call for that pair answers false.
 */
package app.ble;

import android.content.SharedPreferences;

/** Remembers, per device, which sources were already reported. */
public final class EventStorage {
    private final String deviceId;
    private final SharedPreferences preferences;

    public EventStorage(String deviceId, SharedPreferences preferences) {
        this.deviceId = deviceId;
        this.preferences = preferences;
    }

    /** True the first time a source is seen on this device. */
    public boolean shouldSend(int source) {
        String key = deviceId + "/source/" + source;
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }
}
