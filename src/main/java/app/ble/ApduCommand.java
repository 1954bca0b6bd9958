/*
 * Pairs one opcode with a payload. The array is stored and returned as given, so changes the
 * caller makes to it show through.
 */
package app.ble;

/** A command to a reader over BLE: its opcode and payload. */
public final class ApduCommand {
    private final byte opcode;
    private final byte[] payload;

    public ApduCommand(byte opcode, byte[] payload) {
        this.opcode = opcode;
        this.payload = payload;
    }

    public byte getOpcode() {
        return opcode;
    }

    public byte[] getPayload() {
        return payload;
    }
}
