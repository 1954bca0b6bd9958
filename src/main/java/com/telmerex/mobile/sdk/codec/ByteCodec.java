package com.telmerex.mobile.sdk.codec;

import com.telmerex.mobile.sdk.core2.ErrorFactory;

import java.nio.charset.StandardCharsets;

/**
 * Hex text to bytes and back, and bytes as UTF-8 text.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(byte[] bytes) throws CodecException {
        if (bytes == null) {
            throw new CodecException("No bytes to encode");
        }
        return ErrorFactory.toHex(bytes);
    }

    public static byte[] decode(String hex) throws CodecException {
        if (hex.length() % 2 != 0) {
            throw new CodecException("Odd length of hex string: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new CodecException("Invalid hex string: " + hex);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    public static String toText(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
