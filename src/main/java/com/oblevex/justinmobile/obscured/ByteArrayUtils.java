package com.oblevex.justinmobile.obscured;

/**
 * Array helpers that work on whole byte arrays.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /**
     * A new array with the byte added at the end; a null array counts as empty.
     */
    public static byte[] append(byte[] bytes, byte b) {
        return bytes == null ? new byte[]{b} : ByteUtils2.join(bytes, new byte[]{b});
    }

    /**
     * Reverses the array in place.
     */
    public static void reverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte t = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = t;
        }
    }
}
