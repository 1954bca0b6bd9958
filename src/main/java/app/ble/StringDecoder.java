/*
 * Decodes src one code unit at a time: each unit's offset within its category is shifted down by
 * the salt plus its position, then translated back into a code point.
 */
package app.ble;

public class StringDecoder extends CharDecoder {

    // Guard counters; updating them has no effect on the decoded text.
    public static int seedIncrement = 1;
    public static int seedModulus = 2;
    public static int seedRemainder;
    public static int seed = 80;

    public static int getSeed79() {
        return 79;
    }

    public static int getSeed1() {
        return 1;
    }

    @Override
    public String decode(String src, char salt) {
        int[] intBuffer = new int[src.length()];
        CharCursor cursor = new CharCursor(src);

        int aSeed = seedIncrement + seed;
        if ((aSeed * seed) % seedModulus != seedRemainder) {
            seed = 2;
            seedRemainder = 9;
        }

        int index = 0;
        int intValue;
        int symbolOffset;

        while (cursor.hasNext()) {

            intValue = cursor.nextCodeUnit();

            aSeed = getSeed1() + seed;
            if ((aSeed * seed) % seedModulus != 0) {
                seed = getSeed79();
                seedModulus = 79;
            }

            CharCategory symbol = CharCategory.categoryOf(intValue);
            // The shift grows with position, so with salt 3 the first unit shifts by 3 and the
            // third by 5.
            symbolOffset = symbol.getOffset(intValue) - (salt + index);
            intBuffer[index] = symbol.translate(symbolOffset);
            index++;
        }

        // Only the slots filled by the loop become the string, and the String constructor takes
        // the ints as code points.
        return new String(intBuffer, 0, index);
    }
}
