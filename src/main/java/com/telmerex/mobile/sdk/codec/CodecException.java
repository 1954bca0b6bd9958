/*
 * Checked failure that carries only a message; ByteCodec throws it for null input or invalid
 * Base64.
 */
package com.telmerex.mobile.sdk.codec;

/**
 * A text could not be decoded to bytes.
 */
public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }
}
