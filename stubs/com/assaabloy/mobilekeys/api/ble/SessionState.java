/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. A step of a reader connection.
 */
package com.assaabloy.mobilekeys.api.ble;

public enum SessionState {
    REQUESTING_MTU_UPDATE,
    REQUEST_CONNECTION_PRIORITY
}
