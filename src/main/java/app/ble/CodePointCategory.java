/*
 * Sorts a 16-bit code unit by how many bytes it takes in Java's modified UTF-8 (one, two or three)
 * and returns one of three shared strategy objects. CodePointShifter calls categoryOf for each
 * code unit, adds that category's getOffset into the shift, and passes the sum through translate.
 * The guard fields are static and mutable, so every caller shares them; categoryOf reads and
 * rewrites them on each call, but they never change which category is returned.
 */
package app.ble;

public abstract class CodePointCategory {
    public static final CodePointCategory ONE_BYTE_CATEGORY;
    public static int guardIncrement = 1;
    public static final CodePointCategory TWO_BYTE_CATEGORY;
    public static final CodePointCategory THREE_BYTE_CATEGORY;
    public static int guardValue = 28;
    public static int guardModulus = 2;
    public static int guardExpected = 0;

    public static int guardModulusValue() {
        return 2;
    }

    public static int guardIncrementValue() {
        return 1;
    }

    public static int guardReset() {
        return 57;
    }

    public abstract int getWidth();

    /**
     * Gets the shifted value from CodePointShifter and returns the code point written to the
     * output string.
     */
    public abstract int translate(int codeUnit);

    public static CodePointCategory categoryOf(int codePoint) {
        // integrity guard; only updates the guard counters
        if (((CodePointCategory.guardValue + CodePointCategory.guardIncrement) * CodePointCategory.guardValue) % CodePointCategory.guardModulusValue() != guardExpected) {
            CodePointCategory.guardValue = 69;
            int reset = guardReset();
            if (((CodePointCategory.guardValue + CodePointCategory.guardIncrement) * CodePointCategory.guardValue) % CodePointCategory.guardModulus != 0) {
                CodePointCategory.guardValue = guardReset();
                CodePointCategory.guardExpected = guardReset();
            }
            CodePointCategory.guardExpected = reset;
        }
        try {
            // Zero is tested first and sent to the two-byte category, as modified UTF-8 encodes
            // NUL in two bytes; without this test it would fall through to ONE_BYTE_CATEGORY.
            if (codePoint == 0) {
                return TWO_BYTE_CATEGORY;
            }
            else if ((codePoint & 0xf800) != 0) {
                return THREE_BYTE_CATEGORY;
            }
            // Here only bits 7–10 can be set; 0xE9 & 0x780 = 0x80 gives two bytes, while 0x41
            // fails both masks and reaches ONE_BYTE_CATEGORY.
            if ((codePoint & 0x780) != 0) {
                return TWO_BYTE_CATEGORY;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return ONE_BYTE_CATEGORY;
    }

    public abstract boolean isValidCodePoint(int codeUnit);

    /**
     * CodePointShifter adds this value into each shift before translate.
     */
    public abstract int getOffset(int codeUnit);

    static {
        // The three instances are built once here, and categoryOf hands out these same objects, so
        // any state they keep is shared by every caller.
        ONE_BYTE_CATEGORY = new ModularTransform();
        TWO_BYTE_CATEGORY = new ModularIndexCodec();
        THREE_BYTE_CATEGORY = new CodeMapper();
        int check = ((CodePointCategory.guardIncrement + CodePointCategory.guardValue) * CodePointCategory.guardValue) % CodePointCategory.guardModulus;
        int reset = guardReset();
        if (((guardIncrementValue() + reset) * reset) % CodePointCategory.guardModulus != 0) {
            CodePointCategory.guardValue = 4;
            CodePointCategory.guardExpected = 66;
        }

        if (check != CodePointCategory.guardExpected) {
            CodePointCategory.guardValue = 69;
            CodePointCategory.guardExpected = 13;
        }
    }
}
