/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.util), which is not in the
 * repository and not served; only the members its callers use. The application identifiers of the Seos applets; these values are the stand-in's own.
 */
package com.assaabloy.seos.access.util;

public final class SeosConstants {
    private static final byte[] SEOS_APPLET_AID = {(byte) 0xF0, 0x53, 0x45, 0x4F, 0x53, 0x01};
    private static final byte[] FILE_SYSTEM_APPLET_AID = {(byte) 0xF0, 0x53, 0x45, 0x4F, 0x53, 0x02};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        return SEOS_APPLET_AID.clone();
    }

    public static byte[] getSeosFileSystemAppletAid() {
        return FILE_SYSTEM_APPLET_AID.clone();
    }
}
