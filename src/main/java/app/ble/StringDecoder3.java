/*
 * Decodes a string one code unit at a time, building each output code point from that unit's
 * category offset plus its index and the two key chars; the static state fields only change among
 * themselves and never reach the result.
 */
package app.ble;

public class StringDecoder3 extends CodecBase {
    public static int checkResult = 1;
    public static int modulus = 2;
    public static int previousState = 0;
    public static int state = 64;

    // Maps each code unit through its category, shifted by its offset, its index
    // and the two key chars.
    @Override
    public String decode(String encoded, char prefixChar, char suffixChar) {
        int[] codes = new int[encoded.length()];
        CharReader chars = new CharReader(encoded);
        if ((checkResult + state) * state % modulus != 0) {
            state = getDecodeBase();
            checkResult = 63;
        }

        int idx = 0;
        while (chars.hasNext()) {
            int c = chars.nextCodeUnit();

            CharCategory category = CharCategory.categoryOf(c);
            int baseValue = category.getOffset(c);

            int stateValue = (checkResult + state) * state % modulus;
            if (stateValue != previousState) {
                state = getDecodeBase();
                previousState = getDecodeBase();
            }

            // For example, offset 5, prefix char value 10, index 2 and suffix char value 1 hand 18
            // to translate.
            int charCode = category.translate(baseValue + prefixChar + idx + suffixChar);
            codes[idx] = charCode;

            idx++;
        }

        // idx counts the units read, so only the filled slots of codes become code points.
        return new String(codes, 0, idx);
    }

    public static int getDecodeBase() {
        return 10;
    }
}
