/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. What triggers an opening, and over which connection.
 */
package com.assaabloy.mobilekeys.api.ble;

public interface OpeningTrigger {
    enum ConnectionMode {
        BLE_ONLY,
        NETWORK_ONLY,
        BLE_OR_NETWORK
    }

    /** Decides for a reader whether the network is used. */
    interface NetworkCondition {
        boolean shoudlUseNetwork(Reader reader);
    }

    ConnectionMode getConnectionMode();

    /** Null when the network is always used where it can be. */
    NetworkCondition getNetworkCondition();

    boolean failedNetworkShouldFallbackToBle();
}
