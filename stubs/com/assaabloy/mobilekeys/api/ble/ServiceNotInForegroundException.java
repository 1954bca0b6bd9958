/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. A scan started from the background
 * where the scan configuration doesn't allow it.
 */
package com.assaabloy.mobilekeys.api.ble;

public class ServiceNotInForegroundException extends IllegalStateException {
    public ServiceNotInForegroundException(String message) {
        super(message);
    }
}
