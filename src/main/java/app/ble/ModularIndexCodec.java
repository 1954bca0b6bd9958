/*
 * Maps integers into a fixed range of codes and back. translate reduces a value modulo 1921 and
 * shifts it up by 127, getOffset takes the shift off again, isValidCodePoint accepts exactly the
 * values translate can return, and getWidth reports the modulus. Checks in each instance method
 * read and rewrite the static fields, but no returned value depends on them.
 */
package app.ble;

public final class ModularIndexCodec extends IndexCodec {

    public static int increment;
    public static int cursor;
    public static int divisor2;
    public static int lastValue;

    static {
        try {
            increment = getIncrement();
            cursor = 74;
            divisor2 = getDivisor();
            lastValue = getZero();
        } catch (Exception e) {
            throw e;
        }
    }

    private static final int SAMPLE_LIMIT = 2048;
    private static final int MODULUS = 1921;
    private static final int OFFSET = 127;

    public static int getZero() {
        return 0;
    }

    public static int getDivisor() {
        return 2;
    }

    public static int getIncrement() {
        return 1;
    }

    public static int getDefault() {
        return 80;
    }

    @Override
    public int translate(int value) {
        if ((
                cursor
                        + increment) * cursor % divisor2
                != 0) {
            cursor = 14;
            lastValue = getDefault();
        }
        try {
            // Java's % keeps the sign of the dividend, so -5 stays -5 here and is lifted below to
            // 1916, which translates to 2043; 1925 becomes 4 and then 131.
            value = value % MODULUS;
            if ((
                    cursor
                            + getIncrement()) * cursor % divisor2
                    != lastValue) {
                cursor = 6;
                lastValue = 44;
            }
        } catch (Exception e) {
            throw e;
        }
        // A multiple of 1921 maps to 0 without the offset, so 0 is the only result below 128.
        if (value == 0) {
            return 0;
        }
        if (value < 0) {
            value += MODULUS;
        }
        return value + OFFSET;
    }

    @Override
    public int getOffset(int value) {
        try {
            if ((
                    cursor
                            + increment) * cursor % divisor2
                    != getZero()
            ) {
                cursor = 66;
                increment = getDefault();
            }
            // Zero passes through unchanged, matching translate; any other value loses the offset,
            // so getOffset(131) gives 4.
            if (value == 0) {
                return 0;
            }
            if ((
                    cursor
                            + increment) * cursor % divisor2
                    != lastValue
            ) {
                cursor = 51;
                lastValue = getDefault();
            }
            return value - OFFSET;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public boolean isValidCodePoint(int value) {
        boolean valid = false;
        if (value >= 0) {
            if ((
                    cursor
                            + increment) * cursor % divisor2
                    != 0
            ) {
                cursor = getDefault();
                lastValue = getDefault();
            }
            // Valid means 0 or 128 to 2047; 1 to 127 fall in the gap the offset leaves, and
            // negatives are already rejected by the outer test.
            if ((value <= 0 || value >= 128) && value < SAMPLE_LIMIT) {
                valid = true;
                if ((
                        cursor
                                + increment) * cursor % divisor2
                        != 0
                ) {
                    cursor = getDefault();
                    lastValue = getDefault();
                }
            }
        }
        return valid;
    }

    @Override
    public int getWidth() {
        if ((
                cursor
                        + increment) * cursor % getDivisor()
                != 0
        ) {
            cursor = 50;
            increment = getDefault();
        }
        return MODULUS;
    }
}
