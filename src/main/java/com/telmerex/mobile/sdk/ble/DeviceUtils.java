/*
 * Static helpers: a heuristic emulator check based on build fingerprint, model, brand, device and
 * product strings, a conversion of byte arrays to hex text, and one of a long to four big-endian
 * bytes.
 */
package com.telmerex.mobile.sdk.ble;

import android.os.Build;

/**
 * Internal Class that offers low level functions.
 */
public final class DeviceUtils {

    /**
     * Checks whether the Telmerex SDK is running on a known emulator or
     * on a real device.
     *
     * @return True = SDK running on a known emulator; False = No SDK on the emulator
     */
    public final static boolean isEmulator() {
        // Returns true as soon as any one check matches; the brand and device test only counts
        // when both start with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals( Build.PRODUCT );
    }

    /**
     * Transforms a byte array into hexadecimal String.
     *
     * @param b Byte Array
     * @return Hexadecimal String
     */
    public static final String toHexString(byte[] b) {
        // Each byte becomes two uppercase hex digits, negative bytes included: {0x0A, (byte) 0xFF}
        // gives 0AFF; null gives an empty string.
        if(b == null) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (byte byteBuffer : b)
            stringBuilder.append(String.format("%02X", byteBuffer));
        return stringBuilder.toString();
    }


    /**
     * Method for converting the lower four bytes of a long into a byte[] (Big Endian).
     *
     * @param l (long) long to be parsed
     * @return (byte[]) array that represents the long
     */
    public static byte[] longToBytes(long l) {
        final byte[] result = new byte[4];
        // Bits above the lowest 32 are dropped: 0x1_12345678L gives {0x12, 0x34, 0x56, 0x78}.
        result[0] = (byte) ((l >> 24) & 0xFF);
        result[1] = (byte) ((l >> 16) & 0xFF);
        result[2] = (byte) ((l >> 8) & 0xFF);
        result[3] = (byte) ((l) & 0xFF);
        return result;
    }


}
