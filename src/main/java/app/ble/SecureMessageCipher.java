/*
 * Wraps the block cipher of a SymmetricKey in a buffered engine whose form is chosen by the mode
 * byte given at construction. init or processBlock must run first: each calls initCipher to check
 * the key and build a fresh engine, then sets it up with the key parameters, processBlock adding
 * an IV taken from the caller's buffer. update and finish then feed data through that engine,
 * finish also writing out the last block; both raise code 4 while no initialization has happened.
 */
package app.ble;

import fb.b_2;

import ib.o_2;

import org.bouncycastle.crypto.c_2;

public class SecureMessageCipher extends CipherBase {

    /** Buffered cipher set up for the current mode. */
    public c_2 cipherEngine;

    /** Initialized flag. */
    public boolean initialized;

    /** Cipher mode. */
    public byte cipherMode;

    /**
     * @param transformation cipher mode
     */
    public SecureMessageCipher(byte transformation) {
        this.cipherMode = transformation;
    }

    @Override
    public byte getCipherMode() {
        return cipherMode;
    }

    @Override
    public void init(CipherParams key, byte opMode) throws ApduException2 {
        initCipher(key);

        // The engine's d receives true only for opMode 2, so any other opMode value is passed as
        // false.
        cipherEngine.d(opMode == 2,
                ((SymmetricKey) key).getKeyParameters());

        initialized = true;
    }

    @Override
    public short finish(byte[] input, short inOffset, short inLength,
            byte[] output, short outOffset) throws ApduException2 {
        if (!initialized) {
            ApduException2.throwError((short) 4);
        }

        short len = (short) cipherEngine.e(input, inOffset,
                inLength, output, outOffset);

        int finalLength;
        try {
            // The final call writes right after the len bytes already produced by e, so the
            // returned total is both counts added; any exception thrown there becomes code 5.
            finalLength = cipherEngine.a(output, outOffset + len);
        } catch (Exception e) {
            ApduException2.throwError((short) 5);
            // This return is reached only if throwError comes back without throwing, and it keeps
            // finalLength assigned on every path.
            return -1;
        }

        return (short) (finalLength + len);
    }

    @Override
    public short update(byte[] input, short inOffset, short inLength,
            byte[] output, short outOffset) throws ApduException2 {
        if (!initialized) {
            ApduException2.throwError((short) 4);
        }

        return (short) cipherEngine.e(input, inOffset, inLength,
                output, outOffset);
    }

    @Override
    public void processBlock(CipherParams key, byte opMode, byte[] buffer, short offset, short length) throws ApduException2 {

        // Modes 1-4 need an 8-byte IV, modes 5-8 take none
        switch (cipherMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                // length is the IV length here, so in mode 2 an 8-byte IV passes while, for
                // example, a 16-byte one gives code 1.
                if (length != 8) ApduException2.throwError((short) 1);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                ApduException2.throwError((short) 1);
                break;
            default:
                break;
        }
        initCipher(key);

        // The IV bytes are placed in a new array of the same length, which goes to the o_2
        // constructor together with the key parameters.
        byte[] data = BufferFactory.newByteArray(length, (byte) 1);
        ArrayOps.copyBytes(buffer, offset, data, (short) 0, length);

        cipherEngine.d(opMode == 2,
                new o_2(((SymmetricKey) key).getKeyParameters(), data));

        initialized = true;
    }

    private void initCipher(CipherParams key) {
        // A null key and a key that is not ready both give code 2; a key of any other type than
        // SymmetricKey gives code 1.
        if (key == null) ApduException2.throwError((short) 2);
        if (!key.isReady()) ApduException2.throwError((short) 2);
        if (!(key instanceof SymmetricKey)) ApduException2.throwError((short) 1);

        SymmetricKey symmetricKey = (SymmetricKey) key;

        switch (cipherMode) {
            // Modes 13 and 1 build the same engine. Modes 1 to 4 wrap the key's cipher in b_2 and
            // modes 5 to 8 use it directly, while the hb.b_2 argument 2, 0 or 1 goes with modes 2
            // and 6, 3 and 7, and 4 and 8 in turn.
            case 13: cipherEngine = new c_2(new b_2(symmetricKey.createCipher())); break;

            case 14:
                cipherEngine = new c_2(symmetricKey.createCipher());
                // Mode 14 assigns an engine first and then raises code 3.
                ApduException2.throwError((short) 3);
                break;

            case 1: cipherEngine = new c_2(new b_2(symmetricKey.createCipher())); break;
            case 2: cipherEngine = new hb.c_2(new b_2(symmetricKey.createCipher()), new hb.b_2(2)); break;
            case 3: cipherEngine = new hb.c_2(new b_2(symmetricKey.createCipher()), new hb.b_2(0)); break;
            case 4: cipherEngine = new hb.c_2(new b_2(symmetricKey.createCipher()), new hb.b_2(1)); break;

            case 5: cipherEngine = new c_2(symmetricKey.createCipher()); break;
            case 6: cipherEngine = new hb.c_2(symmetricKey.createCipher(), new hb.b_2(2)); break;
            case 7: cipherEngine = new hb.c_2(symmetricKey.createCipher(), new hb.b_2(0)); break;
            case 8: cipherEngine = new hb.c_2(symmetricKey.createCipher(), new hb.b_2(1)); break;

            default:
                // Any other mode byte gives code 3 without reassigning cipherEngine.
                ApduException2.throwError((short) 3);
        }
    }
}
