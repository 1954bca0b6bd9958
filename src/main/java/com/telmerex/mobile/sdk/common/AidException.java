/*
 * Adds no fields or constructors beyond those of Exception. It serves as a holder for three enums
 * shared by the HCE and BLE sides: how a service is addressed, which library reports an event, and
 * that library's state.
 */
package com.telmerex.mobile.sdk.common;

/**
 * Failure around a card-emulation or BLE service (AID); holds the kinds shared by the HCE and BLE
 * libraries.
 */
public class AidException extends Exception {

    /** Whether the service is addressed by LC project id or by mobile app id. */
    public enum AidMode {
        ProjectIdMode,
        MobileAppIdMode
    }

    /** The library that reports an event. */
    public enum HceSource {
        LibSourceHce,
        LibSourceBle
    }

    /** State of the HCE or BLE library. */
    public enum HceLibState {
        LibStateUnknown,
        LibStateInitDone,
        LibStateEnabled,
        LibStateDisabled,
        LibStateConnected,
        LibStateDisconnected,
        LibStateErrorNotSupported,
        LibStateErrorNotActivated,
        LibStateErrorGeneral
    }
}
