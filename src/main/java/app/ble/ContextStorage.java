/*
 * getKey makes a 32-byte random key on first use, stores it as Base64, and decodes it again on
 * every call. encrypt and decrypt both fetch the key this way and run CryptoUtils AES-CBC with a
 * fresh 16-byte IV on each encryption.
 */
package app.ble;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;

/**
 * A {@link KeyHandler2} whose AES key is made once and kept in the app's private preferences;
 * encrypted data is the IV followed by the cipher text.
 */
public final class ContextStorage implements KeyHandler2 {
    private static final String KEY = "vault_key";
    private final SharedPreferences preferences;

    public ContextStorage(Context context) {
        this(context.getSharedPreferences(context.getPackageName() + ".vault", Context.MODE_PRIVATE));
    }

    public ContextStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public synchronized byte[] getKey() {
        String stored = preferences.getString(KEY, null);
        if (stored == null) {
            stored = Base64.toBase64String(CryptoUtils.randomBytes(32));
            preferences.edit().putString(KEY, stored).apply();
        }
        return Base64.decode(stored);
    }

    @Override
    public byte[] encrypt(byte[] plain) {
        byte[] iv = CryptoUtils.randomBytes(16);
        byte[] encrypted = CryptoUtils.encrypt(plain, getKey(), iv);
        // Example: a 16-byte IV and 32 bytes of cipher text give a 48-byte result, with the cipher
        // text starting at offset 16.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] encrypted) {
        // Input shorter than 16 bytes throws while being split, before any decryption. A wrong key
        // or corrupt data surfaces as the SecurityException from CryptoUtils.
        return CryptoUtils.decrypt(Arrays.copyOfRange(encrypted, 16, encrypted.length), getKey(),
                Arrays.copyOf(encrypted, 16));
    }
}
