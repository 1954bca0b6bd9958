/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.apdu), which is not in the
 * repository and not served; only the members its callers use. An ISO 7816 command APDU.
 */
package com.assaabloy.seos.access.apdu;

import java.util.Arrays;

public final class ApduCommand {
    private final byte[] bytes;

    private ApduCommand(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public static ApduCommand parse(byte[] bytes) {
        if (bytes.length < 4) {
            throw new IllegalArgumentException("An APDU has at least four bytes");
        }
        return new ApduCommand(bytes);
    }

    /** SELECT (INS A4) by name (P1 04). */
    public boolean isSelectAid() {
        return (bytes[1] & 0xFF) == 0xA4 && bytes[2] == 0x04;
    }

    /** The command data: Lc bytes after the header. */
    public byte[] getData() {
        if (bytes.length <= 5) {
            return new byte[0];
        }
        int length = Math.min(bytes[4] & 0xFF, bytes.length - 5);
        return Arrays.copyOfRange(bytes, 5, 5 + length);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
