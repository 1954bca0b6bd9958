/*
 * Static bit test on a single byte.
 */
package com.oblevex.justinmobile.obscured;

public final class BitUtils {

    private BitUtils() {
    }

    /**
     * Whether bit {@code bit} (0 is the lowest) of the byte is set.
     */
    public static boolean isSet(byte value, int bit) {
        // Sign extension makes bits above 7 of a negative byte read as set: isSet((byte) 0x80, 9)
        // is true.
        return ((value >> bit) & 1) == 1;
    }
}
