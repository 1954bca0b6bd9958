/*
 * Transport types BLE and HCE, each tagged with a fixed integer code.
 */
package com.telmerex.mobile.sdk.device;

public enum TransportType {

    UNKNOWN(0),
    BLE(1),
    HCE(2);

    private int value;

    TransportType(int value) {
        this.value = value;
    }
}
