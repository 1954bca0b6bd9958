/*
 * Static helpers only: each call returns a new zero-filled or all-false array, and a negative
 * short length throws NegativeArraySizeException.
 */
package app.ble;

/** Makes the buffers of the emulated Java Card runtime; the clear event is not modelled. */
public final class BufferFactory {
    private BufferFactory() {
    }

    public static byte[] newByteArray(short length, byte clearEvent) {
        return new byte[length];
    }

    public static boolean[] newBooleanArray(short length, byte clearEvent) {
        return new boolean[length];
    }
}
