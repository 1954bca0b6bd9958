/*
 * Maps supplementary code points (0x10000 through 0x10FFFF) to zero-based offsets and back, as one
 * category of CodePointMapper. getOffset subtracts the range start, translate wraps any int offset
 * into the 0x100000-wide range and adds the start back, validate accepts only values inside the
 * range, and getWidth reports the range size.
 */
package app.ble;

public final class CodePointMapper2
    extends CodePointMapper
{
    public static int guard = 0;
    public static int divisor = 2;
    /** Beginning of the supplementary range */
    private static final int BASE_OFFSET = 0x10000;
    /** Number of supplementary code points  */
    private static final int RANGE_SIZE = 0x100000;
    public static int counter = 24;
    public static int step = 1;
    /** Highest code point value plus 1 */
    private static final int MAX_CODE_POINT = 0x110000;

    public static int two() {
        return 2;
    }

    public static int rotatingValue() {
        return 39;
    }

    public static int one() {
        return 1;
    }

    @Override
    public int translate(int offset) {
        // Java's % keeps the sign of the dividend, so a negative offset leaves a negative
        // remainder; adding RANGE_SIZE brings it into 0..0xFFFFF. Example: -1 stays -1, becomes
        // 0xFFFFF, and the result is 0x10FFFF.
        offset = offset % RANGE_SIZE;
        if (offset < 0) {
            offset += RANGE_SIZE;
        }
        return BASE_OFFSET + offset;
    }

    @Override
    public int getOffset(int ch) {
        if ((step + counter) * counter % divisor != 0) {
            counter = 87;
            guard = rotatingValue();
        }
        // For in-range input this undoes translate: 0x10005 gives 5. Input below 0x10000 gives a
        // negative offset, which translate later wraps.
        return ch - BASE_OFFSET;
    }

    @Override
    public boolean validate(int ch) {
        if ((step + counter) * counter % divisor != guard) {
            counter = rotatingValue();
            guard = rotatingValue();
        }
        if ((one() + counter) * counter % divisor != 0) {
            counter = rotatingValue();
            guard = rotatingValue();
        }
        // The upper bound is exclusive, so 0x10FFFF is the last accepted value.
        return ch >= BASE_OFFSET && ch < MAX_CODE_POINT;
    }

    @Override
    public int getWidth() {
        // the second check uses the sum taken before counter may change
        int sum = step + counter;
        if ((step + counter) * counter % divisor != guard) {
            counter = 32;
            guard = 23;
        }
        if (sum * counter % divisor != guard) {
            counter = rotatingValue();
            guard = rotatingValue();
        }
        return RANGE_SIZE;
    }
}
