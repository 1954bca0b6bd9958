/*
 * Maps each code point through its CodePointMapper with a shift of one offset plus its position.
 */
package app.ble;

public class OffsetDecoder extends SingleShiftDecoder {
    @Override
    public String decodeOffset(final String input, final char offset) {
        // The char count bounds the code point count, so this array always fits, and only the
        // first index slots form the result.
        final int[] result = new int[input.length()];
        int index = 0;
        final CodePointReader codePointReader = new CodePointReader(input);
        while (codePointReader.hasMore()) {
            final int cp = codePointReader.nextCodePoint();
            final CodePointMapper lookup = CodePointMapper.lookup(cp);
            result[index] = lookup.toChar(offset + index + lookup.shiftFor(cp));
            ++index;
        }
        return new String(result, 0, index);
    }
}
