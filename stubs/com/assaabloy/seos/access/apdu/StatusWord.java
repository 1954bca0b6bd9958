/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.apdu), which is not in the
 * repository and not served; only the members its callers use. An ISO 7816 status word.
 */
package com.assaabloy.seos.access.apdu;

public enum StatusWord {
    NO_ERROR(0x9000),
    WRONG_LENGTH(0x6700),
    FILE_NOT_FOUND(0x6A82),
    UNKNOWN(0x6F00);

    private final int code;

    StatusWord(int code) {
        this.code = code;
    }

    public static StatusWord fromBytes(byte sw1, byte sw2) {
        int code = ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
        for (StatusWord word : values()) {
            if (word.code == code) {
                return word;
            }
        }
        return UNKNOWN;
    }

    public byte[] toBytes() {
        return new byte[]{(byte) (code >> 8), (byte) code};
    }
}
