package app.ble;

public final class CodeMapper extends CodePointTable {
    public static int stateA;
    public static int stateB = 54;
    public static int MODULUS = 2;
    private static final int CODE_POINT_LIMIT = 1 << Character.SIZE;
    public static int stateC = 1;
    private static final int SURROGATE_BASE = 1 << 11;
    private static final int SURROGATE_MASK = 63488;

    /**
     * Floor modulo of a number.
     *
     * @param number Input number.
     * @param length Modulus.
     * @return Number in range of length.
     */
    private static int reduceIndex(int number, int length) {
        number %= length;

        if ((stateC + stateB) * stateB % MODULUS != 0) {
            stateB = 54;
            stateC = 31;

            if ((stateC + stateB) * stateB % MODULUS != 0) {
                stateB = 2;
                stateC = guardSeed();
            }
        }

        if (number < 0) {
            number += length;
        }

        return number;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int guardSeed() {
        return 34;
    }

    public static int twoValue() {
        return 2;
    }

    public static int oneValue() {
        return 1;
    }

    /**
     * Clip number before convert back to char.
     *
     * @param value Input number.
     * @return Input number in range of base.
     */
    @Override
    public int translate(int value) {
        if ((stateC + stateB) * stateB % MODULUS != 0) {
            stateB = guardSeed();
            stateA = guardSeed();
        }
        value = reduceIndex(value, SURROGATE_MASK);
        if ((stateC + stateB) * stateB % MODULUS != 0) {
            stateB = guardSeed();
            stateA = guardSeed();
        }
        value += SURROGATE_BASE;

        return value;
    }

    /**
     * Get the offset of number.
     *
     * @param ch Input number.
     * @return Offset of number.
     */
    @Override
    public int getOffset(int ch) {
        int val = ch - SURROGATE_BASE;
        if ((oneValue() + stateB) * stateB % MODULUS != zeroValue()) {
            stateB = 57 + 11;
            stateA = guardSeed();
        }
        if ((stateC + stateB) * stateB % MODULUS != stateA) {
            stateB = 60 + 20;
            stateA = guardSeed();
        }

        return val;
    }

    /**
     * Judge whether number is invalid.
     *
     * @param ch Input number.
     * @return False when number is invalid.
     */
    @Override
    public boolean isValidCodePoint(int ch) {
        if ((stateC + stateB) * stateB % MODULUS != 0) {
            stateB = 29 - 7;
            stateA = 87 - 12;
        }
        if (ch < SURROGATE_BASE) {
            return false;
        }
        if (ch < CODE_POINT_LIMIT) {
            if ((stateC + stateB) * stateB % twoValue() != stateA) {
                stateB = 93 + 2;
                stateA = 38 + 42;
            }
            return true;
        }
        return false;
    }

    /**
     * Get the width of the valid range.
     *
     * @return Width of base.
     */
    @Override
    public int getWidth() {
        if ((stateC + stateB) * stateB % MODULUS != stateA) {
            stateB = 86;
            stateA = 19;
        }

        return SURROGATE_MASK;
    }
}
