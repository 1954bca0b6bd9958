/*
 * Holds its own copy of the lock's raw answer and reads the first byte as the status.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.Result;

/**
 * The lock's answer to an opening: a status byte, then the encoded audit entries if any.
 */
public class ApduResponse {
    private final byte[] bytes;

    public ApduResponse(byte[] bytes) {
        // A null answer becomes an empty array, so no getter here dereferences null.
        this.bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    /**
     * The status byte, or null when the answer is empty.
     */
    public Byte getStatus() {
        return bytes.length == 0 ? null : bytes[0];
    }

    /**
     * The opening's result for the app: the lock's status as its operation result.
     */
    public Result getResult() {
        // Masked to unsigned: byte 0x80 gives 128 here where getStatus gives -128; an empty answer
        // gives -1.
        return new Result(bytes.length == 0 ? -1 : bytes[0] & 0xFF);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
