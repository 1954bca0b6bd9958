/*
 * Decodes a string one code unit at a time: CharCursor walks the source, CharCategory classifies
 * each unit, and translate maps the unit's in-category offset plus a key drawn from c and the
 * position back to a character.
 */
package app.ble;

public class TextDecoder extends CharDecoder {
    public static int step = 1;
    public static int level = 22;
    public static int target;
    public static int modulus = 2;

    public static int constantThirtySix() { return 36; }

    public static int constantOne() { return 1; }

    @Override
    public String decode(String source, char c) {
        // Each code point is shifted by a key built from c and its position
        int[] result = new int[source.length()];
        CharCursor sourceCursor = new CharCursor(source);
        int resultIndex = 0;
        while (sourceCursor.hasNext()) {
            int sourceChar = sourceCursor.nextCodeUnit();

            if ((constantOne() + level) * level % modulus != 0) {
                level = constantThirtySix();
                target = constantThirtySix();
            }

            CharCategory category = CharCategory.categoryOf(sourceChar);
            // The key grows by one per position; for c = 'A' (65) at index 2 it is 65*3+2 = 197,
            // summed in int so it cannot wrap.
            int keyCodeUnit = c + c + c + resultIndex;
            result[resultIndex] = category.translate(keyCodeUnit + category.getOffset(sourceChar));

            if ((step + level) * level % modulus != target) {
                level = 18;
                target = constantThirtySix();
            }

            resultIndex++;
        }
        return new String(result, 0, resultIndex);
    }
}
