/*
 * Builds CORE_ERROR SdkStatus values from an ErrorCode and a description. It also provides byte
 * helpers: upper-case hex, big-endian bytes of a long, SHA-256 digests, and Base64 without line
 * breaks. The createStatus and fromCode variants all end in create, so every status built here has
 * the CORE_ERROR code and the enum's int as its reason.
 */
package com.telmerex.mobile.sdk.core2;

import android.util.Base64;

import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds CORE_ERROR statuses, and converts bytes to hex, Base64 and digests.
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static SdkStatus create(ErrorCode code, String description) {
        return new SdkStatus(SdkStatus.StatusCode.CORE_ERROR, new SdkReason(code.getCode(), description));
    }

    /**
     * Appends the cause's message after a colon, e.g. "Invalid Base64: <message>"; a cause with no
     * message yields a literal "null" there. The cause object itself is not kept in the status.
     */
    public static SdkStatus create(ErrorCode code, String description, Throwable cause) {
        return create(code, description + ": " + cause.getMessage());
    }

    public static SdkStatus createStatus(ErrorCode code) {
        return fromCode(code);
    }

    public static SdkStatus createStatus(ErrorCode code, String description) {
        return create(code, description);
    }

    public static SdkStatus createStatus(ErrorCode code, String description, Throwable cause) {
        return create(code, description, cause);
    }

    /**
     * Uses the constant's name as the description, so NOT_STARTED gives reason code 5 with the
     * description "NOT_STARTED".
     */
    public static SdkStatus fromCode(ErrorCode code) {
        return create(code, code.name());
    }

    /**
     * Writes two upper-case digits per byte and formats negative bytes by their unsigned value.
     * For example, {0x0A, (byte) 0xFF} gives "0AFF", and an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Produces hex output, the same as toHex.
     */
    public static String encode(byte[] bytes) {
        return toHex(bytes);
    }

    /**
     * Returns eight bytes, most significant first; for example, 258 gives 00 00 00 00 00 00 01 02.
     */
    public static byte[] toBytes(long value) {
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }

    /**
     * A SHA-256 digest is always 32 bytes; a missing algorithm is rethrown as an unchecked
     * IllegalStateException.
     */
    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null input fails with FILE_CONVERSION_ERROR; any other input is encoded as one line of
     * Base64.
     */
    public static String encodeBase64(byte[] bytes) throws Base64Exception {
        if (bytes == null) {
            throw new Base64Exception(create(ErrorCode.FILE_CONVERSION_ERROR, "No data to encode"));
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Null text and malformed text both become FILE_CONVERSION_ERROR, with the decoder's message
     * appended.
     */
    public static byte[] decodeBase64(String text) throws Base64Exception {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new Base64Exception(create(ErrorCode.FILE_CONVERSION_ERROR, "Invalid Base64", e));
        }
    }

    /**
     * Encodes the text's UTF-8 bytes, so "hi" gives "aGk=".
     */
    public static String toBase64(String text) throws Base64Exception {
        if (text == null) {
            throw new Base64Exception(create(ErrorCode.FILE_CONVERSION_ERROR, "No text to encode"));
        }
        return encodeBase64(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
