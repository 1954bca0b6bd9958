/*
 * Lists the states a radio interface can be in, from unknown or unsupported, through hardware
 * enabled, to activated or deactivated.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * State of a radio interface on this device.
 */
public enum RfInterfaceState {
    UNKNOWN,
    NOT_SUPPORTED,
    NOT_HARDWARE_ENABLED,
    HARDWARE_ENABLED,
    ACTIVATED,
    DEACTIVATED
}
