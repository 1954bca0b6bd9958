package com.oblevex.justinmobile.obscured;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the lock's challenges.
 */
public final class CipherUtils {

    public enum Mode {
        CBC
    }

    private static final SecureRandom random = new SecureRandom();

    private CipherUtils() {
    }

    /**
     * A fresh random 16-byte initialisation vector.
     */
    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Encrypts whole AES blocks under the key; the result is the IV followed by the cipher text, so
     * the lock can decrypt it.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, Mode mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/" + mode.name() + "/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return ByteUtils2.join(iv, cipher.doFinal(data));
    }
}
