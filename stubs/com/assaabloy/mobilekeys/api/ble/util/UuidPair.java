/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble.util), which is not in the
 * repository and not served; only the members its callers use. A GATT service UUID with its characteristic UUID.
 */
package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

public final class UuidPair {
    private final UUID service;
    private final UUID characteristic;

    public UuidPair(UUID service, UUID characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }

    public UUID getService() {
        return service;
    }

    public UUID getCharacteristic() {
        return characteristic;
    }
}
