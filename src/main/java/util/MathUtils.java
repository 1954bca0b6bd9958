/*
 * A linear-interpolation helper. For example, interpolate(10, 2, 0.5f, 2) gives (10 − 2) × 0.5 + 2
 * = 6, halfway from 2 to 10.
 */
package util;

public final class MathUtils {

    private MathUtils() {
    }

    /**
     * {@code (to - from) * fraction + offset}: the value a fraction of the way from {@code from} to
     * {@code to}, when {@code offset} is {@code from}.
     */
    public static float interpolate(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }
}
