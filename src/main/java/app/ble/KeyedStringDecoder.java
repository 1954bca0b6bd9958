/*
 * Rebuilds a string one code unit at a time. Each unit's offset within its character category is
 * shifted by twice the key plus its position, then wrapped back by that category.
 */
package app.ble;

/**
 * Decode the keyed rotation of a string
 */
public class KeyedStringDecoder extends CharDecoder {
  
  public static int baseOffset = 24 * 2;
  public static int step = 1;
  public static int modulus = 2;
  public static int lastOffset = 0;

  public static int getPadding() {
    return 24;
  }
    
  @Override
  public String decodeWithKey(final String source, final char key) {
    final int[] padCodePoints = new int[source.length()];
    int index = 0;
    for (CharReader charReader = new CharReader(source); charReader.hasNext();) {
      final int encodedCodePoint = charReader.nextCodeUnit();
      final CharMetrics cm = CharMetrics.categoryOf(encodedCodePoint);
      // For example, with offset 64, key 1 and index 0 the sum is 64 + 1 + 1 + 0 = 66, which the
      // category then maps into its range.
      padCodePoints[index] = cm.translate(cm.getOffset(encodedCodePoint) + key + key + index);
      index++;
      
      if ((baseOffset + step) * baseOffset % modulus != lastOffset) {
        baseOffset = getPadding() * 2;
        lastOffset = getPadding();
      }
    }
    
    // index equals the number of code units read, so the result has one code point per source
    // unit.
    return new String(padCodePoints, 0, index);
  }
}
