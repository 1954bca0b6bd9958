/*
 * Wraps a Bouncy Castle digest, chosen by a one-byte algorithm id, behind the DigestBase interface
 * and forwards updates, finalization and reset to that engine.
 */
package app.ble;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public class DigestAdapter extends DigestBase {

    private byte algorithmId;
    private Digest digestEngine;

    public DigestAdapter(byte algorithmId) {
        this.algorithmId = algorithmId;
        // Ids 1 to 4 select SHA-1, MD5, RIPEMD-160 and SHA-256; any other id goes to
        // ApduException2.throwIt with reason 3.
        switch (algorithmId) {
            case 1:
                digestEngine = new SHA1Digest();
                break;
            case 2:
                digestEngine = new MD5Digest();
                break;
            case 3:
                digestEngine = new RIPEMD160Digest();
                break;
            case 4:
                digestEngine = new SHA256Digest();
                break;
            default:
                // Unsupported algorithm id
                ApduException2.throwIt((short) 3);
                break;
        }
    }

    @Override
    public void update(byte[] data, short offset, short length) {
        digestEngine.update(data, offset, length);
    }

    @Override
    public short doFinal(byte[] data, short offset, short length, byte[] out, short outOffset) {
        // The last chunk is fed in before finishing; Bouncy Castle's doFinal writes the hash at
        // outOffset, returns its length and resets the engine for the next message.
        digestEngine.update(data, offset, length);
        return (short) digestEngine.doFinal(out, outOffset);
    }

    @Override
    public byte getDigestLength() {
        return (byte) digestEngine.getDigestSize();
    }

    @Override
    public void reset() {
        digestEngine.reset();
    }

    @Override
    public byte getAlgorithmId() {
        return algorithmId;
    }
}
