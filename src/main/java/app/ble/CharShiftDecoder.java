/*
 * Reverses a position-dependent character shift: each UTF-16 code unit is located in its
 * CodePointRange, moved back by twice the key character plus its index, and mapped back into that
 * range. The static seed and checkValue fields are updated on a side path that does not feed into
 * the decoded text.
 */
package app.ble;

public class CharShiftDecoder extends CharDecoder {
    public static int getCheckDivisor() {
        return 2;
    }

    public static int getSeedMultiplier() {
        return 13;
    }

    public static int getSeedOffset() {
        return 1;
    }

    public static int seed = 71;
    public static int checkValue;

    public static int multiplier = 2;
    public static int increment = 1;

    @Override
    public String decodeString(String input, char offset) {
        int currentSeed = seed;
        // With the starting seed of 71, 71 * 72 % 2 is 0, so this branch is skipped.
        if (currentSeed * (getSeedOffset() + currentSeed) % getCheckDivisor() != 0) {
            int newSeed = getSeedMultiplier();
            seed = newSeed;
            if ((increment + newSeed) * newSeed % multiplier != checkValue) {
                seed = getSeedMultiplier();
                checkValue = 27;
            }
        }

        // The buffer is sized by UTF-16 length and cursorPos counts one per code unit, so the
        // String constructor below reads only the filled prefix.
        int[] encodedChars = new int[input.length()];
        CharCursor cursor = new CharCursor(input);
        int cursorPos = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextCodeUnit();
            CodePointRange codePointObject = CodePointRange.forCodePoint(codePoint);
            // Shift back by twice the key plus the character's position
            int encodedChar = codePointObject.getOffset(codePoint) - ((cursorPos) + (offset + offset));
            encodedChars[cursorPos] = codePointObject.translate(encodedChar);
            cursorPos++;
        }
        return new String(encodedChars, 0, cursorPos);
    }
}
