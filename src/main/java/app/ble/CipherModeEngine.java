/*
 * Wraps a cipher-based engine whose output size and padding are fixed by a mode byte chosen at
 * construction. One of the two init methods must run first: each checks that the key is non-null,
 * ready and a CipherKeyParams, builds a fresh engine from the key's cipher, and sets initialized.
 * Calling updateAad, getOutputSize, doFinal or verifyTag before that throws code 4. doFinal
 * returns what the engine produces, while verifyTag computes the same result into a temporary
 * array and compares it with the caller's tag; both reset the engine afterwards.
 */
package app.ble;

import hb.a_2;
import hb.b_2;

import ib.o_2;

import org.bouncycastle.crypto.d_2;

public class CipherModeEngine extends EngineBase {
  
  public boolean initialized;
  public d_2 engine;
  public byte mode;
  public short blockBits;
  public a_2 padding;
  
  /**
   * The mode selects the output size in bits and the padding, if any
   */
  public CipherModeEngine(final byte mode) {
    
    this.mode = mode;
    // Odd modes 1 to 7 give 32 bits and even modes 2 to 8 give 64 bits. Modes 3 to 8 pick a
    // padding argument and return early. Modes 1, 2 and 18 break out and reach the null padding
    // below. For example, mode 6 gives 64 bits with b_2(0).
    switch (mode) {
    case 1:
      blockBits = 32;
      break;
    case 2:
      blockBits = 64;
      break;
    case 3:
      blockBits = 32;
      padding = new b_2(2);
      return;
    case 4:
      blockBits = 64;
      padding = new b_2(2);
      return;
    case 5:
      blockBits = 32;
      padding = new b_2(0);
      return;
    case 6:
      blockBits = 64;
      padding = new b_2(0);
      return;
    case 7:
      blockBits = 32;
      padding = new b_2(1);
      return;
    case 8:
      blockBits = 64;
      padding = new b_2(1);
      return;
    case 18:
      blockBits = 128;
      break;
    default:
      // Any other mode is rejected with code 3.
      ApduException2.throwIt((short) 3);
      return;
    }
    padding = null;
  }

  @Override
  public void initSimple(final CipherParams key, final byte opmode) 
      throws ApduException2
  {
    if (key == null) {
      ApduException2.throwIt((short) 2);
    }
    if (!key.isReady()) {
      ApduException2.throwIt((short) 2);
    }
    if (! (key instanceof CipherKeyParams)) {
      ApduException2.throwIt((short) 1);
    }
    
    final CipherKeyParams ckey = (CipherKeyParams) key;
    // The engine is rebuilt on every init, so state from an earlier key never carries over.
    engine = new eb.a_2(ckey.createCipher(), blockBits, padding);
    engine.d(ckey.getResult());
    initialized = true;
  }

  @Override
  public void init(final CipherParams key, final byte opmode, 
      final byte[] iv, final short ivOff, final short ivLen)
      throws ApduException2 
  {
    if (key == null) {
      ApduException2.throwIt((short) 2);
    }
    if (!key.isReady()) {
      ApduException2.throwIt((short) 2);
    }
    if (! (key instanceof CipherKeyParams)) {
      ApduException2.throwIt((short) 1);
    }
    // Only an IV of the cipher block size is accepted: 16 bytes for mode 18, else 8 bytes.
    if (ivLen != (mode == 18 ? 16 : 8)) {
      ApduException2.throwIt((short) 1);
    }
    
    final CipherKeyParams ckey = (CipherKeyParams) key;
    eb.a_2 modeEngine = new eb.a_2(ckey.createCipher(), blockBits, padding);
    engine = modeEngine;
    // The key's result is paired with the caller's IV slice, and the engine is initialised with
    // both.
    o_2 params = new o_2(ckey.getResult(), iv, ivOff, ivLen);
    // The engine is reset before it is initialised, so it starts from a clean state.
    modeEngine.reset();
    modeEngine.d.a(true, params);
    initialized = true;
  }

  @Override
  public byte getMode() {
    return mode;
  }

  @Override
  public void updateAad(final byte[] aad, final short aadOff, final short aadLen)
      throws ApduException2
  {
    if (!initialized) {
      ApduException2.throwIt((short) 4);
    }
    engine.b(aad, aadOff, aadLen);
  }

  @Override
  public short getOutputSize() throws ApduException2 {
    if (!initialized) {
      ApduException2.throwIt((short) 4);
    }
    return (short) engine.c();
  }

  @Override
  public short doFinal(final byte[] in, final short inOff, final short len,
      final byte[] out, final short outOff) throws ApduException2
  {
    if (!initialized) {
      ApduException2.throwIt((short) 4);
    }
    // Modes 1 and 2 have no padding, so input must be a multiple of 8 bytes. For example, len 12
    // gives 12 % 8 = 4 and fails with code 5.
    if (mode == 2 || mode == 1) {
      if (len % 8 != 0) {
        ApduException2.throwIt((short) 5);
      }
    }
    
    engine.b(in, inOff, len);
    short ret = (short) engine.a(out, outOff);
    // Resetting keeps the key but clears the processed input, so the next call starts fresh.
    engine.reset();
    return ret;
  }

  @Override
  public boolean verifyTag(final byte[] in, final short inOff, final short len, 
      final byte[] tag, final short tagOff, final short tagLen)
  throws ApduException2
  {
    if (!initialized) {
      ApduException2.throwIt((short) 4);
    }
    if (mode == 2 || mode == 1) {
      if (len % 8 != 0) {
        ApduException2.throwIt((short) 5);
      }
    }
    
    engine.b(in, inOff, len);
    // The tag buffer is blockBits / 8 bytes long: 4 for mode 1, 8 for mode 2 and 16 for mode 18.
    byte[] calcTag = BufferFactory.newByteArray((short) (blockBits / 8), (byte) 1);
    engine.a(calcTag, 0);
    engine.reset();
    // Only calcTag.length bytes of the supplied tag are compared.
    return ArrayOps.arrayCompare(calcTag, (short) 0, tag, tagOff, (short) calcTag.length) == 0;
  }
}
