/*
 * Holds the parsed parts of one frame. fromHeader maps the top three bits of the header onto the
 * five frame types.
 */
package app.ble;

/**
 * One frame of a message to or from a reader over BLE: a header byte (type in the top three bits,
 * the count of frames still to come in the low five) and a payload.
 */
public final class ApduFrame {
    public enum FrameType {
        SINGLE,
        FIRST,
        MIDDLE,
        LAST,
        COMMAND;

        public static FrameType fromHeader(byte header) {
            // Masks the top three bits and shifts them down, which gives a code from 0 to 7. Codes
            // 5 to 7 have no type and throw. For example, header 0x81 gives code 4, which is
            // COMMAND.
            int code = (header & 0xE0) >> 5;
            if (code >= values().length) {
                throw new IllegalArgumentException("Unknown frame type " + code);
            }
            return values()[code];
        }
    }

    private final FrameType type;
    private final int remaining;
    private final byte[] payload;

    public ApduFrame(FrameType type, int remaining, byte[] payload) {
        this.type = type;
        this.remaining = remaining;
        this.payload = payload;
    }
}
