/*
 * Holds the key and offers symmetric encryption with it; ContextStorage implements it with
 * AES-CBC.
 */
package app.ble;

/** Holds the key that protects the SDK's data, and encrypts with it. */
public interface KeyHandler2 {
    /** What {@link #getKey()} gives when no key can be had. */
    byte[] INVALID_KEY = new byte[0];

    byte[] getKey();

    byte[] encrypt(byte[] plain);

    byte[] decrypt(byte[] encrypted);
}
