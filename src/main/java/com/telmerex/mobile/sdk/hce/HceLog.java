/*
 * Static helpers: debug-level logging through android.util.Log, two switches that always return
 * false, and conversion of bytes to upper-case two-digit hex.
 */
package com.telmerex.mobile.sdk.hce;

import android.util.Log;

/**
 * Logging and hex helpers of the HCE library. Bypass and forced HCE are debug switches, off here.
 */
public final class HceLog {
    private HceLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, Throwable throwable) {
        // The message is the throwable's toString, or the text null for a null throwable.
        Log.d(tag, String.valueOf(throwable), throwable);
    }

    public static boolean isBypassEnabled() {
        return false;
    }

    public static boolean isHceForced() {
        return false;
    }

    /** The low four bytes of the value, as the eight hex digits of an AID's service id. */
    public static byte[] longToBytes(long value) {
        // Example: 0x1122334455 gives the bytes 22 33 44 55; everything above the low four bytes
        // is dropped.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static String byteToHex(byte b) {
        // %X formats a negative byte as its unsigned value, so (byte) -1 gives FF and 10 gives 0A.
        return String.format("%02X", b);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        // Null gives the text null; an empty array gives an empty string.
        return bytes == null ? "null" : bytesToHex(bytes);
    }
}
