/*
 * Holds a copy of 5 to 16 bytes taken from a larger buffer, and compares or copies them back out
 * through ArrayOps using short offsets and byte lengths. The length bounds set at construction let
 * the other methods rely on at least five stored bytes.
 */
package app.ble;

public class ByteBlock {

    public byte[] data;

    public ByteBlock(byte[] buffer, short offset, byte length) throws CryptoError, NullPointerException,
            ArrayIndexOutOfBoundsException, SecurityException {
        // Lengths outside 5..16 go to CryptoError.throwIt with reason 1, before any array is
        // allocated.
        if (length < 5 || length > 16) {
            CryptoError.throwIt((short) 1);
        }
        this.data = new byte[length];
        ArrayOps.arrayCopy(buffer, offset, this.data, (short) 0, (short) length);
    }

    public final boolean matchesPrefix(byte[] otherBuffer, short otherOff, byte otherLen) throws ArrayIndexOutOfBoundsException, SecurityException {

        boolean result = true;
        // The lengths must match exactly, so this is a full equality test against a slice of
        // otherBuffer, not a prefix test.
        if (otherLen != this.data.length) {
            result = false;
        }
        else if (ArrayOps.arrayCompare(otherBuffer, otherOff, this.data, (short) 0, otherLen) != 0) {
            result = false;
        }

        return result;
    }

    public final byte copyTo(short offOut, byte[] outBuffer, short outOff, byte len) throws NullPointerException,
            ArrayIndexOutOfBoundsException, SecurityException {
        short count = (short) len;
        // A len of zero means the rest of the block: with 16 stored bytes and offOut 4, count
        // becomes 12.
        if (len == 0) {
            count = (short) (this.data.length - offOut);
        }
        ArrayOps.arrayCopy(this.data, offOut, outBuffer, outOff, count);
        return (byte) count;
    }

    public final boolean isEqualTo(ByteBlock other) throws SecurityException {
        boolean result = true;
        if (other == null) {
            result = false;
        }
        else if (ArrayOps.arrayCompare(this.data, (short) 0, other.data, (short) 0, (short) 5) != 0) {
            result = false;
        }
        return result;
    }

    public final boolean matchesUpTo(byte[] otherBuffer, short otherOff, byte otherLen) throws ArrayIndexOutOfBoundsException, SecurityException {

        boolean result = true;
        // A shorter otherLen passes when it matches the start of data, so this is the real prefix
        // check.
        if (otherLen > this.data.length) {
            result = false;
        }
        else if (ArrayOps.arrayCompare(otherBuffer, otherOff, this.data, (short) 0, otherLen) != 0) {
            result = false;
        }

        return result;
    }

    public final byte copyAll(byte[] outBuffer, short outOff) throws NullPointerException, ArrayIndexOutOfBoundsException,
            SecurityException {
        ArrayOps.arrayCopy(this.data, (short) 0, outBuffer, outOff, (short) this.data.length);
        return (byte) this.data.length;
    }

    @Override
    public final boolean equals(Object obj) throws SecurityException {
        boolean result = true;
        if (obj == null) {
            result = false;
        }
        else if (obj instanceof ByteBlock) {
            ByteBlock rhs = (ByteBlock) obj;

            // Unlike isEqualTo, both the length and every byte must match.
            if (rhs.data.length != this.data.length) {
                result = false;
            }
            else if (ArrayOps.arrayCompare(rhs.data, (short) 0, this.data, (short) 0, (short) this.data.length) != 0) {
                result = false;
            }
        }
        else {
            result = false;
        }

        return result;
    }
}
