/*
 * Four power levels, declared from lowest to highest, so ordinal order follows power.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * BLE advertising output power.
 */
public enum BleOutputPower {
    ULTRALOW,
    LOW,
    MEDIUM,
    HIGH
}
