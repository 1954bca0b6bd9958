/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. The Bluetooth role of the phone.
 */
package com.assaabloy.mobilekeys.api.ble;

public enum BluetoothMode {
    PERIPHERAL
}
