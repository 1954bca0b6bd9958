package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.security.keystore.KeyInfo;

import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;

/**
 * Class to check whether a KeyStore key is backed by secure hardware
 */
public class KeyStoreChecker {
    public enum KeyStatus {
        UNKNOWN(0),
        FOUND(1),
        MISSING(2);

        private final int code;

        KeyStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null, not UNKNOWN, for a code that matches no status.
         */
        public static KeyStatus fromCode(final int code) {
            for (KeyStatus status : KeyStatus.values()) {
                if (status.getCode() == code) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Checks whether the key is held inside secure hardware
     *
     * @param alias The key alias
     * @return FOUND if inside secure hardware, MISSING if not, UNKNOWN on failure
     */
    public static KeyStatus checkKeyStatus(final String alias) {
        try {
            return isHardwareBacked(alias)
                    ? KeyStatus.FOUND
                    : KeyStatus.MISSING;
        } catch (final Exception ignored) {
            return KeyStatus.UNKNOWN;
        }
    }

    /**
     * Checks if the key is stored inside secure hardware
     *
     * @param alias The key alias
     * @return true if the key is inside secure hardware
     * @throws Exception caused by KeyStore API failure
     */
    @TargetApi(23)
    private static boolean isHardwareBacked(final String alias)
            throws Exception {
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded with a null parameter before entries can be read.
        ks.load(null);

        // Throws ClassCastException for non-private-key entries and NullPointerException when the
        // alias is absent; both become UNKNOWN in checkKeyStatus.
        final PrivateKey key = ((KeyStore.PrivateKeyEntry) ks.getEntry(
                alias,
                null))
                .getPrivateKey();
        final KeyFactory factory = KeyFactory.getInstance(
                key.getAlgorithm(),
                "AndroidKeyStore");

        return factory.getKeySpec(key, KeyInfo.class)
                .isInsideSecureHardware();
    }
}
