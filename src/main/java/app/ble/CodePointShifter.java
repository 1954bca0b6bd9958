package app.ble;

/**
 * Static guard counters are shared by all instances and threads.
 */
public class CodePointShifter extends CodecBase {
    public static int guardValue = 4;
    public static int guardIncrement = 1;
    public static int guardModulus = 2;

    public static int guardReset() {
        return 13;
    }

    public static int guardExpected() {
        return 0;
    }

    /**
     * Maps each code unit of {@code value} through its {@link CodePointCategory}, shifted by
     * <pre>
     *   (index of the code unit) + (category offset) + (GENERATED_1 - GENERATED_2)
     * </pre>
     *
     * @param value A {@code String} with code points for shifting
     * @param GENERATED_1 Value added to each shift
     * @param GENERATED_2 Value subtracted from each shift
     * @return The new {@code String}
     */
    @Override
    public String shiftCodePoints(String value, char GENERATED_1, char GENERATED_2) {
        // integrity guard; only updates the guard counters
        if (((CodePointShifter.guardValue + CodePointShifter.guardIncrement) * CodePointShifter.guardValue) % CodePointShifter.guardModulus != 0) {
            CodePointShifter.guardValue = guardReset();
            CodePointShifter.guardIncrement = guardReset();
        }
        // Holds one entry per UTF-16 code unit, so a surrogate pair gives two shifted values.
        int[] values = new int[value.length()];
        var valueIterator = new CharCursor(value);
        int i = 0;
        while (valueIterator.hasNext()) {
            int codePoint = valueIterator.nextCodeUnit();
            var codePointCategory = CodePointCategory.categoryOf(codePoint);

            if (((CodePointShifter.guardValue + CodePointShifter.guardIncrement) * CodePointShifter.guardValue) % CodePointShifter.guardModulus != guardExpected()) {
                CodePointShifter.guardValue = guardReset();
                CodePointShifter.guardIncrement = guardReset();
            }
            // Example with GENERATED_1 = 'a' (97) and GENERATED_2 = 'b' (98): the unit at index 2
            // is shifted by 2 + offset - 1.
            int part1 = GENERATED_1 + i + codePointCategory.getOffset(codePoint);
            int part2 = GENERATED_2;
            values[i++] = codePointCategory.translate(part1 - part2);
        }

        return new String(values, 0, i);
    }
}
