/*
 * Keeps the protocol byte in one static field shared by all callers, so the last setProtocol call
 * wins.
 */
package app.ble;

/**
 * Stand-in for the emulated card's I/O link to a reader, which is a device: no reader is attached,
 * so nothing arrives and what is sent goes nowhere. It keeps the protocol byte it is given.
 */
public final class ApduTransport {
    private static byte protocol;

    private ApduTransport() {
    }

    public static void setProtocol(byte value) {
        protocol = value;
    }

    public static byte getProtocol() {
        return protocol;
    }

    /** Bytes received into {@code buffer} at {@code offset}: none. */
    public static short receive(byte[] buffer, short offset) {
        // Always returns 0 and leaves buffer untouched, so callers see an empty message.
        return 0;
    }

    public static void send(byte[] buffer, short offset, short length) {
    }
}
