/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.internal.util), which is not in the
 * repository and not served; only the members its callers use. Bytes as hex text.
 */
package com.assaabloy.seos.access.internal.util;

public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        return com.assaabloy.mobilekeys.common.tools.HexUtils.toHex(bytes);
    }

    public static String toHex(byte value) {
        return toHex(new byte[]{value});
    }
}
