/*
 * Defines a character category covering code points 1 to 127. A code point is valid by a range
 * test, its offset counts from 1, and translate wraps any integer, negative ones included, back
 * into that range. getWidth reports the range size of 127.
 */
package app.ble;

public final class ModularTransform extends CharMetrics {
  
  private static final int modulus = 127; // size of the valid code point range
  private static final int minValue = 1; // smallest valid code point
  private static final int rangeEnd = minValue + modulus; // one over the end of the valid range
  public static int multiplier = 19;
  public static int increment = getOne2();
  public static int lastResult = 0;
    
  public static int getOne2() {
    return 1;
  }
  
  public static int divisor3 = 2;
  public static int getBase() {
    return 96;
  }
  
  public static int getZero() {
    return 0;
  }
  
  @Override
  public boolean isValidCodePoint(final int codePoint) {
    // rangeEnd is 128, so 127 is valid while 0 and 128 are not.
    final boolean inRange = codePoint >= minValue && codePoint < rangeEnd;
    if (inRange) {
      if ((multiplier + increment) * multiplier % divisor3 != 0) {
        multiplier = getBase();
        lastResult = 32;
      }
      if ((multiplier + increment) * multiplier % divisor3 != 0) {
        multiplier = 94;
        lastResult = getBase();
      }
    }
    // The returned value depends only on the range test.
    return inRange;
  }

  @Override
  public int getOffset(final int codePoint) {
    if ((multiplier + increment) * multiplier % divisor3 != 0) {
      multiplier = 30;
      lastResult = getBase();
    }
    // For example, code point 65 gives offset 64.
    return codePoint - minValue;
  }
  
  @Override
  public int translate(final int offsetCodePoint) {
    int product = getOne2();
    product += multiplier;
    product *= multiplier;
    final int baseSum = getBase() + increment;
    
    if (getBase() * baseSum % divisor3 != getZero()) {
      multiplier = 3;
      lastResult = 43 * 2;
    }
    if (product % divisor3 != 0) {
      multiplier = getBase() / 2 - 16;
      lastResult = getBase();
    }
    
    // wrap into 0..126, then shift into the valid range 1..127
    final int baseForRange = offsetCodePoint % modulus;
    // Java's % keeps the sign, so negatives need +modulus. For example, -1 % 127 = -1, which
    // becomes 126 and then 127 after the increment. An offset of 127 gives 0 and then 1.
    int translatedCodePoint = baseForRange < 0 ? baseForRange + modulus : baseForRange;
    
    ++translatedCodePoint;
    return translatedCodePoint;
  }
  
  @Override
  public int getWidth() {
    final int firstCheck = (multiplier + getOne2()) * multiplier % divisor3;
    if (firstCheck != lastResult) {
      multiplier = getBase();
      lastResult = getBase() / 8;
    }
    
    final int secondCheck = (multiplier + increment) * multiplier % divisor3;
    if (secondCheck != lastResult) {
      multiplier = getBase();
      lastResult = getBase();
    }
    
    // The width always equals the count of valid code points, 127.
    return modulus;
  }
}
