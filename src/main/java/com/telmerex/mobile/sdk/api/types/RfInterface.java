/*
 * Names the two radio interfaces, BLE and NFC_HCE, through which a reader reads keys.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * A radio interface through which a reader reads the mobile keys.
 */
public enum RfInterface {
    BLE,
    NFC_HCE
}
