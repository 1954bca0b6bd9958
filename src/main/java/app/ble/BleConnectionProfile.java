package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.SetsKt;

public final class BleConnectionProfile implements ConnectionRequest, BleProfile {

    private final List<Integer> identifiers;

    public BleConnectionProfile(List<Integer> identifiers) {
        Intrinsics.checkNotNullParameter(identifiers, StringDecoder2.decode("", '\u00e8', '\0'));
        this.identifiers = identifiers;
    }

    @Override
    public boolean autoConnect() {
        return false;
    }

    @Override
    public int getAdvertisingFlags() {
        return -39;
    }

    @Override
    public int getApduFragmentTimeout() {
        return 100;
    }

    @Override
    public int getApduTimeout() {
        return 500;
    }

    @Override
    public String getGroupName() {
        return StringDecoder2.decodeWithSeed("", '\u009e', '\u00fe', '\u0003');
    }

    @Override
    public int getConnectionPriority() {
        return 0;
    }

    @Override
    public int getConnectionTimeout() {
        return 2000;
    }

    @Override
    public String getDescription() {
        return StringDecoder2.decodeWithSeed("", '\u00f5', '\u0097', '\u0003');
    }

    @Override
    public int getDisconnectionTimeout() {
        return 5000;
    }

    @Override
    public byte[] getEotPayload() {
        return new byte[0];
    }

    @Override
    public List<Integer> getIdentifiers() {
        return this.identifiers;
    }

    @Override
    public String getLocalName() {
        return StringDecoder2.decode("", 'p', '\u0004');
    }

    @Override
    public int getMaxConnections() {
        return 2;
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public int getManufacturerId() {
        return 302;
    }

    @Override
    public Set<OpeningType> getOpeningTypes() {
        return SetsKt.setOf(OpeningType.PROXIMITY);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public long getScanInterval() {
        return 1000;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getAlias() {
        return null;
    }

    @Override
    public int getRetryCount() {
        return 2;
    }

    @Override
    public int getRssiFloor() {
        return -75;
    }

    @Override
    public int getRssiCeiling() {
        return -65;
    }

    @Override
    public boolean isBackgroundMode() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isLowLatency() {
        return true;
    }

    @Override
    public boolean isPairingRequired() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getSessionKey() {
        return null;
    }

    @Override
    public int getRssiThreshold() {
        return -65;
    }

    @Override
    public boolean shouldNegotiateMtu() {
        return true;
    }

    public final ConnectionHandle createConnection() {
        ConnectionSettings connectionSettings = new ConnectionSettings((byte) 1, this.getAdvertisingFlags(), this.getRssiCeiling(), this.getRssiThreshold(), this.getRssiFloor(), false, false, false, null, null, this.getOpeningTypes());
        return new ConnectionHandle(UUID.randomUUID(), connectionSettings, "", 0);
    }

    @Override
    public int transportFlags() {
        return 0;
    }

    @Override
    public int physicalFlags() {
        return 0;
    }
}
