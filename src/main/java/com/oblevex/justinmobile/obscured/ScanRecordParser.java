package com.oblevex.justinmobile.obscured;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * One advertising data structure of a BLE scan record: its type and its data.
 */
public class ScanRecordParser {
    private final int type;
    private final byte[] data;

    private ScanRecordParser(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Splits a scan record into its structures ({@code length, type, data}), keyed by type; parsing
     * stops at the first zero length or at a structure that runs past the record.
     */
    public static SparseArray<ScanRecordParser> parse(byte[] scanRecord) {
        SparseArray<ScanRecordParser> result = new SparseArray<>();
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            result.put(type, new ScanRecordParser(type, Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length)));
            index += length + 1;
        }
        return result;
    }

    /**
     * A 128-bit service UUID list (advertised little-endian) in big-endian order, as the UUID reads.
     */
    public static byte[] getServiceData(ScanRecordParser record) {
        byte[] uuid = record.data.clone();
        ByteArrayUtils.reverse(uuid);
        return uuid;
    }

    /**
     * The advertised transmission power in dBm.
     */
    public static int getTxPower(ScanRecordParser record) {
        return record.data.length == 0 ? 0 : record.data[0];
    }

    public static ManufacturerData getManufacturerData(ScanRecordParser record) {
        return new ManufacturerData(record.data);
    }

    @Override
    public String toString() {
        return String.format("%02X:%s", type, ByteUtils2.toHex(data));
    }
}
