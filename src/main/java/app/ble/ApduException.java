/*
 * An unchecked error carrying a short reason code; both static helpers always throw it. The
 * message prints the reason as a signed short, so 0x9000 reads as -28672.
 */
package app.ble;

/** A failure of the emulated Java Card runtime, with its reason code. */
public class ApduException extends RuntimeException {
    public ApduException(short reason) {
        super("reason " + reason);
    }

    public static void throwStatusWord(short reason) {
        throw new ApduException(reason);
    }

    public static void throwError(short reason) {
        throw new ApduException(reason);
    }
}
