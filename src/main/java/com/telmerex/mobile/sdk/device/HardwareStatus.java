/*
 * Hardware states, from unknown through activated and deactivated, each with a fixed integer code.
 */
package com.telmerex.mobile.sdk.device;

public enum HardwareStatus {

    UNKNOWN(0),
    OTHER(1),
    NOT_HW_ENABLED(2),
    HW_ENABLED(3),
    NOT_SUPPORTED(4),
    ACTIVATED(5),
    DEACTIVATED(6);

    private int value;

    HardwareStatus(int value) {
        this.value = value;
    }
}
