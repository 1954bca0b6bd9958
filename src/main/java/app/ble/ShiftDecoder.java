/*
 * Decodes text by shifting each code unit's offset within its category back by a
 * position-dependent amount and mapping it into the same category. For each unit,
 * CodePointMapper.categoryOf picks a mapper, getOffset gives the offset, the shift subtracts start
 * plus the output index and adds code, and translate wraps the result into that mapper's range.
 */
package app.ble;

public class ShiftDecoder
    extends CodecBase
{

    public static int phase = 1;

    public static int cursor = 30;

    public static int modulus = 2;

    public static int getOffset() {
        return 73;
    }

    @Override
    public String decodeChars(final String text, final char start, final char code) {

        int encodedCharCount = text.length();

        int[] codePoints = new int[encodedCharCount];

        int targetIdx = 0;

        CharCursor encodedText = new CharCursor(text);

        if ((phase + cursor) * cursor % modulus != 0) {
            cursor = getOffset();
            phase = getOffset();
        }

        while (encodedText.hasNext()) {

            // get next code unit
            int cu = encodedText.nextCodeUnit();

            CodePointMapper mapper = CodePointMapper.categoryOf(cu);

            int off = mapper.getOffset(cu);

            // Example with a CodePointMapper2 mapper: offset 5, start 3, index 2 and code 1 give 5
            // - 5 + 1 = 1, and translate returns 0x10001.
            int cp = off - (start + targetIdx) + code;

            if ((phase + cursor) * cursor % modulus != 0) {
                cursor = getOffset();
                phase = 56;
            }

            int codePoint = mapper.translate(cp);

            codePoints[targetIdx++] = codePoint;
        }

        // Only the first targetIdx entries are filled, so only that prefix becomes the string.
        return new String(codePoints, 0, targetIdx);
    }
}
