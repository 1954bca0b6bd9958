/*
 * The read-only contract of a reader profile. It covers the timeouts for APDUs, fragments,
 * connecting and disconnecting, the retry limits, the RSSI floor, threshold and ceiling, and the
 * permitted opening types. Boolean flags cover background use, encryption, pairing, security and
 * MTU negotiation.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

/** The BLE profile of a reader connection; {@link BleConnectionProfile} implements it. */
public interface ConnectionRequest {
    boolean autoConnect();

    int getAdvertisingFlags();

    int getApduFragmentTimeout();

    int getApduTimeout();

    String getGroupName();

    int getConnectionPriority();

    int getConnectionTimeout();

    String getDescription();

    int getDisconnectionTimeout();

    byte[] getEotPayload();

    List<Integer> getIdentifiers();

    String getLocalName();

    int getMaxConnections();

    int getMaxRetries();

    int getManufacturerId();

    /**
     * Returns the same Set type that ConnectionSettings keeps, so a profile's opening types can be
     * handed to it directly.
     */
    Set<OpeningType> getOpeningTypes();

    int getPriority();

    long getScanInterval();

    String getSerialNumber();

    String getAlias();

    int getRetryCount();

    int getRssiFloor();

    int getRssiCeiling();

    boolean isBackgroundMode();

    boolean isEncrypted();

    boolean isLowLatency();

    boolean isPairingRequired();

    boolean isSecure();

    String getSessionKey();

    int getRssiThreshold();

    boolean shouldNegotiateMtu();

    int transportFlags();

    int physicalFlags();
}
