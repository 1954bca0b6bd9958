/*
 * The two BLE roles; the manager's getCurrentBleRole returns one of them.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * Role of the device in the BLE connection with a reader.
 */
public enum BleRole {
    BLE_ROLE_CENTRAL,
    BLE_ROLE_PERIPHERAL
}
