/*
 * Has the same shape as ApduException but is used for crypto failures. throwIt and throwError
 * never return, and the message shows the reason as a signed decimal short.
 */
package app.ble;

/** A crypto failure of the emulated Java Card runtime, with its reason code. */
public class ApduException2 extends RuntimeException {
    public ApduException2(short reason) {
        super("reason " + reason);
    }

    public static void throwIt(short reason) {
        throw new ApduException2(reason);
    }

    public static void throwError(short reason) {
        throw new ApduException2(reason);
    }
}
