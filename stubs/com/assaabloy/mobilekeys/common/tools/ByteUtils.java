/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.common.tools), which is not in the
 * repository and not served; only the members its callers use. Number to byte conversions.
 */
package com.assaabloy.mobilekeys.common.tools;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
