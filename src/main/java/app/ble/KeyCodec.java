/*
 * A contract only: encrypt pairs cipher text with an alias in a CipherResult, and decrypt reverses
 * it. The export, import and encode methods move keys between byte arrays and that form.
 */
package app.ble;

/** Encrypts the SDK's stored credentials and moves them between stores; {@link BaseCipher} implements it. */
public interface KeyCodec {
    CipherResult encrypt(byte[] data, String alias);

    byte[] decrypt(CipherResult encrypted);

    byte[] exportKey(CipherResult key);

    CipherResult importKey(byte[][] parts, String publicKey);

    byte[][] encodeKey(CipherResult key);

    void reset();

    boolean isRefreshRequired();

    String resolveAlias(String alias);
}
