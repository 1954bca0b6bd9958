/*
 * An immutable settings record. It stores the version, the advertising flags, the RSSI ceiling,
 * threshold and floor, and the opening types in final fields, and no getter reads them back.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.Set;

/** The settings a connection to a reader is made with. */
public final class ConnectionSettings {
    private final byte version;
    private final int advertisingFlags;
    private final int rssiCeiling;
    private final int rssiThreshold;
    private final int rssiFloor;
    /**
     * The set is kept by reference, so a later change to the caller's set is seen through this
     * field.
     */
    private final Set<OpeningType> openingTypes;

    public ConnectionSettings(byte version, int advertisingFlags, int rssiCeiling, int rssiThreshold, int rssiFloor,
                              boolean lowLatency, boolean encrypted, boolean pairingRequired, String sessionKey,
                              byte[] eotPayload, Set<OpeningType> openingTypes) {
        this.version = version;
        this.advertisingFlags = advertisingFlags;
        this.rssiCeiling = rssiCeiling;
        this.rssiThreshold = rssiThreshold;
        this.rssiFloor = rssiFloor;
        this.openingTypes = openingTypes;
    }
}
