/*
 * A RuntimeException whose message is "reason " followed by the short code; throwIt never returns
 * normally.
 */
package app.ble;

/** A key-length failure of the emulated Java Card runtime, with its reason code. */
public class CryptoError extends RuntimeException {
    public CryptoError(short reason) {
        super("reason " + reason);
    }

    public static void throwIt(short reason) {
        throw new CryptoError(reason);
    }
}
