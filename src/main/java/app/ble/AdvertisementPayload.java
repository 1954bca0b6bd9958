package app.ble;


import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class AdvertisementPayload {

    public static final short MANUFACTURER_ID = 302;
    private static final int VERSION_V1 = 1;
    public static final byte VERSION_V0 = 0;
    private static final int FIELD_COUNT = 4;
    private static final byte MASK_LOW_NIBBLE = 0xf;
    private static final byte MASK_HIGH_NIBBLE = (byte) 0xf0;
    private static final byte FLAG_BIT7 = (byte) (1 << 7);
    private static final byte FLAG_BIT6 = (byte) 1<<6;
    private static final byte FLAG_BIT6_ALT = (byte) 1<<6;
    private static final byte FLAG_BIT4 = 1<<4;
    private static final byte[] PADDING = new byte[] { 0, 0, 0 };

    private final byte version;
    private final boolean bit7Clear;
    private final boolean bit6Set;
    private final boolean extraFlag;
    private RssiConfiguration rssiConfig;
    private Set<OpeningType> openingTypes;
    private final byte[] payload;
    private final String label;

    public AdvertisementPayload(byte version, int observationDistanceRSSI, int penetrationThresholdRSSI, int penetrationClearRSSI, int noiseRSSI, boolean bit7Clear, boolean bit6Set, boolean extraFlag, byte[] payload, String label, Set<OpeningType> openingTypes) {
        this.version = version;
        this.bit7Clear = bit7Clear;
        this.bit6Set = bit6Set;
        this.extraFlag = extraFlag;
        this.payload = payload;
        this.label = label;
        this.openingTypes = openingTypes;

        this.rssiConfig = new RssiConfiguration(observationDistanceRSSI, penetrationThresholdRSSI, penetrationClearRSSI, noiseRSSI);
    }

    private static AdvertisementPayload parseBody(ByteBuffer buffer, byte version, byte[] payload) {
        Set<OpeningType> openingTypes = EnumSet.noneOf(OpeningType.class);

        byte optEpFlags = buffer.get();
        boolean bit6Set = (optEpFlags & FLAG_BIT6_ALT) != 0;
        boolean bit7Clear = (optEpFlags & FLAG_BIT7) == 0;
        for (OpeningType opt : OpeningType.values()) {
            if ((optEpFlags & opt.supportedBitMask()) != 0) {
                openingTypes.add(opt);
            }
        }
        byte observationDistanceRSSI = buffer.get();
        byte penetrationThresholdRSSI = buffer.hasRemaining() ? buffer.get() : 0;
        byte penetrationClearRSSI = buffer.hasRemaining() ? buffer.get() : 0;
        byte noiseRSSI = buffer.hasRemaining() ? buffer.get() : -75;
        buffer.hasRemaining();
        return new AdvertisementPayload(version, observationDistanceRSSI, penetrationThresholdRSSI, penetrationClearRSSI, noiseRSSI, bit7Clear, bit6Set, false, payload, null, openingTypes);

    }

    public static byte[] encodeAdvertisement(Set<OpeningType> openingTypes, int observationDistanceRSSI, int penetrationThresholdRSSI, int penetrationClearRSSI, int noiseRSSI, boolean noiseFlag, boolean bit7Clear, boolean bit6Set, boolean mobileAuthentication, int extraDataLength, int extraCrc) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int pLength = noiseFlag ? 21 : 20;

        byte optflags = 0;
        if (!bit7Clear) {
            optflags |= FLAG_BIT7;
        }

        if (bit6Set) {
            optflags |= FLAG_BIT6;
        }

        if (mobileAuthentication) {
            optflags |= FLAG_BIT4;
            pLength += 6;
        }
        for (OpeningType opt : openingTypes) {
            optflags |= opt.supportedBitMask();
        }

        out.write(pLength);
        out.write(optflags);
        out.write(observationDistanceRSSI);
        out.write(penetrationThresholdRSSI);
        out.write(penetrationClearRSSI);
        if (noiseFlag) {
            out.write(noiseRSSI);
        }

        if (mobileAuthentication) {
            byte[] extraData = emptyPayload(extraDataLength);
            for (byte b : extraData) {
                out.write(b);
            }
            out.write((extraCrc >> 8) & 0xff);
            out.write(extraCrc & 0xff);
        }

        return out.toByteArray();
    }

    private static UUID buildUuid(String baseUuid, Integer mask) {
        UUID base = UUID.fromString(new StringBuilder(baseUuid).append(HexUtils.toHex(PADDING)).toString());
        return new UUID(base.getMostSignificantBits(), base.getLeastSignificantBits() | mask.intValue());
    }

    public static UUID serviceUuid(String baseUuid, int serviceMask) {
        return buildUuid(baseUuid, serviceMask);
    }

    public static UUID profileUuid(String baseUuid, int serviceMask) {
        return buildUuid(baseUuid, serviceMask);
    }

    public static UUID descriptorUuid(String baseUuid, int id) {
        return buildUuid(baseUuid, id);
    }

    private static byte[] emptyPayload(int length) {
        return new byte[] {};
    }

    public static AdvertisementPayload parse(ByteBuffer buffer, Short manufacturerKey, AdvertisementPayload defaultValue) {
        AdvertisementPayload advertisementPayload = defaultValue;
        try {
            if (manufacturerKey == MANUFACTURER_ID) {
                byte header = buffer.get();
                byte newVersion = (byte) ((header & MASK_HIGH_NIBBLE) >>> 4);
                if (newVersion == VERSION_V1) {
                    ByteBuffer buffer2 = buffer.slice();
                    int length = Math.min(buffer2.limit(), (byte) (header & MASK_LOW_NIBBLE));
                    ((Buffer) buffer2).limit(length);
                    ((Buffer) buffer).position(buffer.position() + length);
                    byte[] payload = new byte[buffer.remaining()];
                    buffer.get(payload);
                    advertisementPayload = AdvertisementPayload.parseBody(buffer2, newVersion, payload);
                }
            }
        } catch (Exception e) {
            advertisementPayload = defaultValue;
        }
        return advertisementPayload;
    }

    public static byte[] encodeShortPayload(Set<OpeningType> openingTypes, int rssi) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte optflags = 0;
        for (OpeningType opt : openingTypes) {
            optflags |= opt.supportedBitMask();
        }

        out.write(18);
        out.write(optflags);
        out.write(rssi);

        return out.toByteArray();
    }

    private static String unsignedShortToString(short i) {
        return String.valueOf(i & 0xFFFF);
    }

    private static String formatFields(ByteBuffer buffer) {
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        short opts;
        try {
            b1 = buffer.get();
            b2 = buffer.get();
            b3 = buffer.get();
            b4 = buffer.get();
            opts = buffer.getShort();
        } catch (Exception e) {
            return null;
        }
        String formating = StringResolver.resolve("", '\u00b7', '\u0003');
        try {
            return String.format(formating, unsignedByteToString(b4), unsignedByteToString(b3), unsignedByteToString(b2), unsignedByteToString(b1), unsignedShortToString(opts));
        } catch (Exception e) {
            return null;
        }
    }

    private static String unsignedByteToString(byte b) {
        return String.valueOf(b & 0xFF);
    }

    public boolean isBit6Set() {
        return this.bit6Set;
    }

    public Set<OpeningType> getOpeningTypes() {
        return Collections.unmodifiableSet(this.openingTypes);
    }

    public byte getVersion() {
        return this.version;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public boolean isBit7Clear() {
        return this.bit7Clear;
    }

    public boolean supportsOpeningType(OpeningType opt) {
        return this.openingTypes.contains(opt);
    }

    public CommunicationProfileVersion getProfileVersion() {
        if (this.version == ((byte) VERSION_V1)) {
            return CommunicationProfileVersion.V1;
        } else if (this.version == VERSION_V0) {
            return CommunicationProfileVersion.V0;
        } else {
            return CommunicationProfileVersion.V1NA;
        }
    }

    public String getLabel() {
        return this.label;
    }

    public RssiConfiguration getRssiConfiguration() {
        return this.rssiConfig;
    }

    public boolean hasExtra() {
        return this.extraFlag;
    }
}
