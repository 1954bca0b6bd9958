/*
 * Decodes a string by shifting each code unit back by three times the offset plus its position.
 * The CodePointTable chosen for each unit does the offset and translate arithmetic.
 */
package app.ble;

public class TextConverter extends CharDecoder {
    public static int stepA = 1;
    public static int stepB = 7;
    public static int modulus = 2;

    public static int seedValueA() {
        return 41;
    }

    public static int seedValueB() {
        return 1;
    }

    /**
     * Converts a ciphertext by shifting each code point.
     *
     * @param ciphertext Input ciphertext.
     * @param offset Value of offset.
     * @return Converted string.
     */
    @Override
    public String convertString(String ciphertext, char offset) {
        // The array is sized to the string length because each code unit read gives exactly one
        // output value.
        int[] convertedTempArray = new int[ciphertext.length()];
        final CharCursor characterIterator = new CharCursor(ciphertext);
        int k = 0;

        while (characterIterator.hasNext()) {
            final int codePoint = characterIterator.nextCodeUnit();
            CodePointTable cpl = CodePointTable.categoryOf(codePoint);
            // For example, with offset 2 at position k = 1, 2 + 2 + 2 + 1 = 7 is subtracted from
            // the unit's table offset. translate then maps the result back into that table's
            // range.
            convertedTempArray[k] = cpl.translate(cpl.getOffset(codePoint) - (offset + offset + offset + k));
            k += 1;
            if ((stepA + stepB) * stepB % modulus != 0) {
                stepB = seedValueA();
                stepA = seedValueA();
            }
        }

        // Only the first k entries filled by the loop become the result.
        String convertedString = new String(convertedTempArray, 0, k);
        if ((seedValueB() + stepB) * stepB % modulus != 0) {
            stepB = 97 - 2;
            stepA = 43 - 8;
        }

        return convertedString;
    }

}
