/*
 * An abstract checksum contract where subclasses are keyed with setKey and fed with update. Then
 * finish writes the result into target at targetOffset and returns a short.
 */
package app.ble;

/** A checksum of the emulated Java Card runtime: seeded, fed, then finished into a buffer. */
public abstract class MacBase {
    public abstract byte getOutputType();

    public abstract void setKey(byte[] buffer, short offset, short length);

    public abstract void update(byte[] buffer, short offset, short length);

    public abstract short finish(byte[] buffer, short offset, short length, byte[] target, short targetOffset);
}
