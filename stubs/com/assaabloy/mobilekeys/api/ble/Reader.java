/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. A reader (lock) seen over BLE.
 */
package com.assaabloy.mobilekeys.api.ble;

public class Reader {
    private final String name;
    private final String address;

    public Reader(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String address() {
        return address;
    }

    /** Whether the reader can also be opened over the network: not for a reader found over BLE. */
    public boolean isNetworkSupported() {
        return false;
    }
}
