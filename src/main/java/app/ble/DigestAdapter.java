package app.ble;

import ab.c_2;
import ab.f_2;
import ab.g_2;
import ab.h_2;

import ya.e_2;

public class DigestAdapter extends DigestBase {

    private byte algorithmId;
    private e_2 digestEngine;

    public DigestAdapter(byte algorithmId) {
        this.algorithmId = algorithmId;
        switch (algorithmId) {
            case 1:
                digestEngine = new g_2();
                break;
            case 2:
                digestEngine = new c_2();
                break;
            case 3:
                digestEngine = new f_2();
                break;
            case 4:
                digestEngine = new h_2();
                break;
            default:
                // Unsupported algorithm id
                ApduException2.throwIt((short) 3);
                break;
        }
    }

    @Override
    public void update(byte[] data, short offset, short length) {
        digestEngine.b(data, offset, length);
    }

    @Override
    public short doFinal(byte[] data, short offset, short length, byte[] out, short outOffset) {
        digestEngine.b(data, offset, length);
        return (short) digestEngine.a(out, outOffset);
    }

    @Override
    public byte getDigestLength() {
        return (byte) digestEngine.h();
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
