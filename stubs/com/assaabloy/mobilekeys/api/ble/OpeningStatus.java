/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. How an opening at a reader ended.
 */
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    SUCCESS,
    ACCESS_DENIED,
    ANTIPASSBACK_REJECTED,
    TIMED_OUT,
    OUT_OF_RANGE,
    BLUETOOTH_COMMUNICATION_FAILED
}
