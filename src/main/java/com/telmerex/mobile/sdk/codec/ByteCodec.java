/*
 * Converts between bytes and single-line Base64 text using android.util.Base64 with NO_WRAP, so no
 * line breaks are added.
 */
package com.telmerex.mobile.sdk.codec;

import android.util.Base64;

/**
 * Bytes as Base64 text and back, as the plugin's settings and the LC-API carry them.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /**
     * Rejects null with a CodecException; toText does no such check.
     */
    public static String encode(byte[] bytes) throws CodecException {
        if (bytes == null) {
            throw new CodecException("No bytes to encode");
        }
        return toText(bytes);
    }

    /**
     * Null or malformed text becomes a CodecException whose message includes the text. For
     * example, bytes 01 02 03 encode to "AQID", and decoding "AQID" gives them back.
     */
    public static byte[] decode(String text) throws CodecException {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new CodecException("Invalid Base64 text: " + text);
        }
    }

    public static String toText(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
