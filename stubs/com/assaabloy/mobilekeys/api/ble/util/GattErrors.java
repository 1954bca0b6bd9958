/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble.util), which is not in the
 * repository and not served; only the members its callers use. Names of GATT values for logs.
 */
package com.assaabloy.mobilekeys.api.ble.util;

public final class GattErrors {
    private GattErrors() {
    }

    public static String connectionPriorityToString(int priority) {
        return "CONNECTION_PRIORITY_" + priority;
    }
}
