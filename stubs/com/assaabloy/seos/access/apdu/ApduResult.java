/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.apdu), which is not in the
 * repository and not served; only the members its callers use. An ISO 7816 response APDU: data, then the status word.
 */
package com.assaabloy.seos.access.apdu;

public final class ApduResult {
    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        if (bytes.length < 2) {
            throw new IllegalArgumentException("A response has at least a status word");
        }
        this.bytes = bytes.clone();
    }

    public StatusWord status() {
        return StatusWord.fromBytes(bytes[bytes.length - 2], bytes[bytes.length - 1]);
    }

    public String toHexString() {
        return com.assaabloy.mobilekeys.common.tools.HexUtils.toHex(bytes);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
