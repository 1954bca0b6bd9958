/*
 * Computes a 32-bit CRC over byte ranges and writes it as a 4-byte result. update feeds bytes
 * through processBlock, which runs the register held in state bit by bit against the polynomial in
 * key. finish feeds a last range, inverts the register, copies it to the target and clears it.
 * setKey loads a starting register value, so it belongs before the first update of a message.
 */
package app.ble;

public class Crc16Mac
    extends MacBase
{

    public static final byte BLOCK_LENGTH = (byte)4;

    // CRC-32 polynomial 0x04C11DB7
    private final byte[] key = { 4, -63, 29, -73 };

    /**
     * The 32-bit CRC register as four bytes; finish zeroes it after output, so a following message
     * starts from a zero register unless setKey runs again.
     */
    private byte[] state =  BufferFactory.newByteArray((short)4, (byte)2);

    // shifts the message bits through the 32-bit register held in state
    private void processBlock(byte[] buffer, short offset, short length) {
        // dreg carries the upper 16 bits of the register and dreg2 the lower 16; each shift moves
        // dreg2's top bit into dreg's bottom bit.
        int dreg = ArrayOps.getShort(state, (short)0);
        short dreg2 = ArrayOps.getShort(state, (short)2);
        short keymsb = ArrayOps.getShort(key, (short)0);
        short keylsb = ArrayOps.getShort(key, (short)2);
        for (short offnum = offset; offnum < (short)(offset + length); offnum++, offnum = (short)offnum) {
            byte b = buffer[offnum];
            short cbit = (short)(b << (short)8);
            for (short i = 0; i < 8; i++, i = (short)i) {
                // Bits are taken most significant first: the message bit, placed at bit 15 by the
                // shift into cbit, is XORed with the register's top bit to decide whether the
                // polynomial is applied.
                boolean msb = ((short)(dreg ^ cbit) & (short)0x8000) != (short)0;
                dreg = shiftLeft((short)dreg);
                if (msb) {
                    boolean rsb = (dreg2 & (short)0x8000) != (short)0;
                    dreg2 = shiftLeft( dreg2);
                    if (rsb) {
                        // After the shift dreg's low bit is zero, so incrementing sets it to the
                        // bit carried out of dreg2.
                        dreg++;
                        dreg = (short)dreg;
                    }
                    dreg ^= keymsb;
                    dreg2 ^= keylsb;
                } else {
                    boolean rsb = (dreg2 & (short)0x8000) != (short)0;
                    dreg2 = shiftLeft( dreg2);
                    if (rsb) {
                        dreg++;
                        dreg = (short)dreg;
                    }
                }
                // Brings the next message bit to bit 15; the compound shift narrows back to short,
                // so bits already used drop off.
                cbit <<= 1;
            }
        }
        ArrayOps.setShort(state, (short)2, (short)dreg2);
        ArrayOps.setShort(state, (short)0, (short)dreg);
    }

    @Override
    public short finish(byte[] buffer, short offset, short length, byte[] target, short targetOffset) {
        update(buffer, offset, length);
        for (short i = 0; i < 4; i++, i = (short)i) {
            // Final inversion of all 32 register bits, one byte at a time.
            state[i] ^= 255;
        }
        ArrayOps.arrayCopy(state, (short)0, (byte[])target, (short)targetOffset, (short)4);
        ArrayOps.arrayFill(state, (short)0, (short)4, (byte)0);
        return (short)4;
    }

    @Override
    public void setKey(byte[] buffer, short offset, short length)
        throws ApduException2
    {
        // Only a 4-byte value fits the register; other lengths go to throwIt with reason 1. The
        // bytes land in state, not key, so they set the starting register value, not the
        // polynomial.
        if (length != (short)4) {
            ApduException2.throwIt((short)1);
        }
        ArrayOps.arrayCopyNonAtomic(buffer, (short)offset, (byte[])state, (short)0, (short)length);
    }

    @Override
    public void update(byte[] buffer, short offset, short length) {
        processBlock(buffer, offset, length);
    }

    @Override
    public byte getOutputType() {
        return (byte)2;
    }

    public short shiftLeft(short dreg2) {
        return (short)(dreg2 << (short)1);
    }
}
