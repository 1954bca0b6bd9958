package com.oblevex.justinmobile.obscured;

/**
 * The manufacturer specific data a lock advertises: the company id (two bytes, little-endian), then
 * the device status byte.
 */
public class ManufacturerData {
    private final byte[] data;

    public ManufacturerData(byte[] data) {
        this.data = data;
    }

    public boolean isValid() {
        return data != null && data.length >= 3;
    }

    /**
     * A wall reader that only opens for a phone near it.
     */
    public boolean isProximityReader() {
        return new DeviceStatus(data[2]).getProximity() == DeviceStatus.Proximity.NEAR;
    }
}
