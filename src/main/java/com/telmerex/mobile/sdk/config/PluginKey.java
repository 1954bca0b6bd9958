/*
 * Maps each plugin setting to the key string the plugin stores it under.
 */
package com.telmerex.mobile.sdk.config;

/**
 * The plugin settings that the SDK reads and writes, under the keys the plugin knows.
 */
public enum PluginKey {
    RSSI("rssi"),
    POWER_LEVEL("powerlevel"),
    BLE_ROLE("bleRole"),
    DEVICE_ID("deviceId"),
    SDK_VERSION("sdkVersion");

    private final String key;

    PluginKey(String key) {
        this.key = key;
    }

    /**
     * Returns the plugin's key rather than the constant's name, e.g. POWER_LEVEL gives
     * "powerlevel" and BLE_ROLE gives "bleRole".
     */
    public String getKey() {
        return key;
    }
}
