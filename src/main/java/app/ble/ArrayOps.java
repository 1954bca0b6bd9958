/*
 * Mirrors the Java Card array helpers on plain Java arrays. The copy and fill helpers return the
 * offset just past what they wrote, cast to a short.
 */
package app.ble;

/** Array helpers of the emulated Java Card runtime: offsets and lengths are shorts. */
public final class ArrayOps {
    private ArrayOps() {
    }

    public static short arrayCopy(byte[] src, short srcOff, byte[] dest, short destOff, short length) {
        System.arraycopy(src, srcOff, dest, destOff, length);
        // System.arraycopy copies overlapping ranges correctly and throws on out-of-range bounds.
        // An end offset beyond 32767 wraps to a negative value in the returned short.
        return (short) (destOff + length);
    }

    public static short arrayCopyNonAtomic(byte[] src, short srcOff, byte[] dest, short destOff, short length) {
        return arrayCopy(src, srcOff, dest, destOff, length);
    }

    public static short copyBytes(byte[] src, short srcOff, byte[] dest, short destOff, short length) {
        return arrayCopy(src, srcOff, dest, destOff, length);
    }

    /** -1, 0 or 1 as the first differing byte of {@code a} is smaller, none, or greater (unsigned). */
    public static byte arrayCompare(byte[] a, short aOff, byte[] b, short bOff, short length) {
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF compares the bytes as unsigned values. So 0x80 against 0x7F gives
            // 1, where a signed comparison would give -1.
            int x = a[aOff + i] & 0xFF;
            int y = b[bOff + i] & 0xFF;
            if (x != y) {
                return (byte) (x < y ? -1 : 1);
            }
        }
        return 0;
    }

    public static short arrayFill(byte[] array, short off, short length, byte value) {
        java.util.Arrays.fill(array, off, off + length, value);
        return (short) (off + length);
    }

    public static short getShort(byte[] array, short off) {
        // Reads big-endian: bytes 0x12, 0x34 give 0x1234, and bytes 0xFF, 0xFE give -2 once cast
        // to a short.
        return (short) (((array[off] & 0xFF) << 8) | (array[off + 1] & 0xFF));
    }

    public static short setShort(byte[] array, short off, short value) {
        // Writes the high byte first, so setShort followed by getShort at the same offset returns
        // the value unchanged.
        array[off] = (byte) (value >> 8);
        array[off + 1] = (byte) value;
        return (short) (off + 2);
    }
}
