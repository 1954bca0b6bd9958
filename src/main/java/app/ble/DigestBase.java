/*
 * All offsets and lengths are shorts. update takes an input range, and doFinal also writes to out
 * at outOffset and returns a short.
 */
package app.ble;

/** A message digest of the emulated Java Card runtime. */
public abstract class DigestBase {
    public abstract byte getAlgorithmId();

    public abstract byte getDigestLength();

    public abstract void update(byte[] data, short offset, short length);

    public abstract short doFinal(byte[] data, short offset, short length, byte[] out, short outOffset);

    public abstract void reset();
}
