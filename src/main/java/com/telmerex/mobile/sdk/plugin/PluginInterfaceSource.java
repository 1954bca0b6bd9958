/*
 * Interface sources BLE and HCE plus UNKNOWN. toString gives readable labels, and UNKNOWN, with
 * value 0, takes the default branch's label.
 */
package com.telmerex.mobile.sdk.plugin;

public enum PluginInterfaceSource {
    UNKNOWN(0),
    BLE(1),
    HCE(2);

    private int value;

    PluginInterfaceSource(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this.value) {
            case 1:
                return "Plugin Interface Source Ble";
            case 2:
                return "Plugin Interface Source Hce";
            default:
                return "Unknown Plugin Interface Source";
        }
    }
}
