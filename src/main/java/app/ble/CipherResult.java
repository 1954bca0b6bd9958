/*
 * Holds the cipher text, IV and key alias as raw bytes. The String constructor decodes both parts
 * from Base64, and getFirstPart and getSecondPart encode them again, so a stored pair round-trips.
 */
package app.ble;

import org.bouncycastle.util.encoders.Base64;

/** Encrypted bytes with their IV, and the alias of the key; stored as two Base64 texts. */
public final class CipherResult {
    /** How a stored part is written; every mode is Base64 text here. */
    public enum Mode {
        DEFAULT,
        TYPE_ONE,
        TYPE_TWO
    }

    /**
     * The arrays are stored and returned without copying, so a caller's later change to them shows
     * through here.
     */
    private final byte[] data;
    private final byte[] iv;
    private final String tag;

    public CipherResult(byte[] data, byte[] iv, String tag) {
        this.data = data;
        this.iv = iv;
        this.tag = tag;
    }

    public CipherResult(String data, Mode dataMode, String iv, Mode ivMode, String tag) {
        // A malformed Base64 string makes the decoder throw before any field is set.
        this(Base64.decode(data), Base64.decode(iv), tag);
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getTag() {
        return tag;
    }

    public String getFirstPart() {
        return Base64.toBase64String(data);
    }

    public String getSecondPart() {
        return Base64.toBase64String(iv);
    }
}
