package app.ble;

import ab.g_2;

import jb.a_2;
import jb.b_2;

/**
 * Fills buffers with pseudorandom bytes taken from a seedable generator
 */
public class KeystreamCipher extends StreamBase {
  
  public b_2 keyStream;
  
  /**
   * Creates the source backed by a new generator
   */
  public KeystreamCipher() {
    keyStream = new a_2(new g_2());
  }
  
  @Override
  public void generateKeystream(final byte[] output, final short outOff, 
      final short len) throws ApduException2
  {
    int pos = outOff;
    // Locking the generator keeps one caller's run of state blocks from being interleaved with
    // another's.
    final a_2 generator = (a_2) keyStream;
    synchronized (generator) {
      // Refreshes the state before the first byte, so output never reuses bytes left from an
      // earlier call.
      generator.d();
      // The loop stops when pos equals outOff + len, so a zero length writes nothing.
      final int end = len + pos;
      int stateIndex = 0;
      while (pos != end) {
        // refill the generator's state block once it is used up
        if (stateIndex == generator.d.length) {
          generator.d();
          stateIndex = 0;
        }
        output[pos] = generator.d[stateIndex];
        pos++;
        stateIndex++;
      }
    }
  }
  
  @Override
  public void encryptBytes(final byte[] buffer, final short off, final short len) {
    // Works on a copy so the caller's buffer is only read from off for len bytes.
    byte[] copyBuffer = BufferFactory.newByteArray(len, (byte) 1);
    ArrayOps.arrayCopy(buffer, off, copyBuffer, (short) 0, len);
    final a_2 generator = (a_2) keyStream;
    synchronized (generator) {
      // mix the given bytes into the generator state
      generator.c.b(copyBuffer, 0, copyBuffer.length);
      // Seeding happens under the same lock as keystream reads, so no read sees half-mixed state.
      generator.c(generator.e);
      generator.b(generator.e);
    }
  }
}
