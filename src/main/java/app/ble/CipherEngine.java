/*
 * Stores key bytes for a symmetric key type and builds a cipher object for that type. The
 * constructor picks a KeyBuffer variant from the mode. processBytes and processBlock load key
 * bytes into that buffer, and reset clears it. getResult and createCipher read it back, and both
 * need the buffer to be initialized first.
 */
package app.ble;

import cb.a_2;
import cb.c_2;

import ib.n_2;

import java.security.SecureRandom;

import org.bouncycastle.crypto.b_2;

import ya.d_2;
import ya.g_2;

public class CipherEngine extends KeyBase implements SymmetricKey, CryptoProvider {

   public KeyBuffer engine;

   public CipherEngine(byte mode, short keyLength) {
      this.keyBits = keyLength;
      this.mode = mode;
      // The byte handed to the buffer selects how the key bytes are kept for each key type
      switch(mode) {
      case 1:
      case 13:
         this.engine = new KeyBuffer((byte) 1);
         break;
      case 2:
      case 14:
         this.engine = new KeyBuffer((byte) 2);
         break;
      case 3:
      case 15:
         this.engine = new KeyBuffer((byte) 0);
      }

   }

   @Override
   public byte encryptBlock(byte[] inBuff, short inOffset) {
      return (byte)this.engine.copyTo(inBuff, inOffset);
   }

   public void processBytes(byte[] inBuff, short inOffset, short inLength) throws ApduException2, NullPointerException, ArrayIndexOutOfBoundsException {
      this.engine.setBytes(inBuff, inOffset, inLength);
   }

   @Override
   public void reset() {
      this.engine.clear();
   }

   @Override
   public d_2 getResult() throws ApduException2 {
      // If no key has been loaded, this throws reason code 2 rather than wrapping an empty buffer.
      if(!this.engine.isInitialized()) {
         ApduException2.throwIt((short)2);
      }

      return new n_2(this.engine.getBytes((byte)1));
   }

   @Override
   public void setParameters(d_2 si) {
      this.engine.setValue(((n_2)si).a);
   }

   public b_2 createCipher() throws ApduException2 {
      if(!this.engine.isInitialized()) {
         ApduException2.throwIt((short)2);
      }

      b_2 d = null;
      // Modes 1 to 3 choose the class by key size: 64 bits gives one class, and 128 or 192 bits
      // gives another. Any other size leaves d as null. Modes 13 to 15 always give a third class,
      // and every other mode returns null.
      switch(this.mode) {
      case 1:
      case 2:
      case 3:
         if(this.keyBits == 64) {
            d = new cb.b_2();
         }

         if(this.keyBits == 128 || this.keyBits == 192) {
            d = new c_2();
         }
         break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      default:
         break;
      case 13:
      case 14:
      case 15:
         d = new a_2();
      }

      return d;
   }

   @Override
   public g_2 createKeyParameters(SecureRandom random) {
      return null;
   }

   @Override
   public void processBlock(byte[] inBuff, short inOffset) throws ApduException2, NullPointerException, ArrayIndexOutOfBoundsException {
      // Reads exactly keyBits / 8 bytes from inOffset, so a 128-bit key takes 16 bytes and a
      // 192-bit key takes 24.
      this.engine.setBytes(inBuff, inOffset, (short)(this.keyBits / 8));
   }

   @Override
   public boolean isReady() {
      return this.engine.isInitialized();
   }
}
