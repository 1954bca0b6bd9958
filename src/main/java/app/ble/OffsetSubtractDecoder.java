/*
 * Works like the adding decoder, except the second offset is subtracted, so each shift is offset1
 * plus position minus offset2.
 */
package app.ble;

public class OffsetSubtractDecoder extends DualShiftDecoder {


    @Override
    public String decodeOffsets(final String input, final char offset1, final char offset2) {
        final int[] result = new int[input.length()];
        int index = 0;
        CodePointReader codePointReader = new CodePointReader(input);

        while (codePointReader.hasMore()) {
            int codePoint = codePointReader.nextCodePoint();
            final CodePointMapper lookup = CodePointMapper.lookup(codePoint);
            // With offsets 5 and 2, index 3 gives 5 + 3 - 2 = 6 plus the mapper's shift, and a
            // large offset2 can push the sum below zero before toChar.
            final int offset = offset1 + index + lookup.shiftFor(codePoint) - offset2;
            result[index] = lookup.toChar(offset);
            ++index;
        }
        return new String(result, 0, index);
    }

}
