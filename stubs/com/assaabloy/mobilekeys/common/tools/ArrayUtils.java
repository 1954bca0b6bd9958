/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.common.tools), which is not in the
 * repository and not served; only the members its callers use. Defensive array copies.
 */
package com.assaabloy.mobilekeys.common.tools;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }

    public static byte[][] copy(byte[][] arrays) {
        if (arrays == null) {
            return null;
        }
        byte[][] copy = new byte[arrays.length][];
        for (int i = 0; i < arrays.length; i++) {
            copy[i] = copy(arrays[i]);
        }
        return copy;
    }
}
