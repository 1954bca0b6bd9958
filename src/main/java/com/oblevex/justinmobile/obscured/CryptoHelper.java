package com.oblevex.justinmobile.obscured;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoHelper {

    private CryptoHelper() {
    }

    /**
     * SHA-256 of the data.
     */
    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
