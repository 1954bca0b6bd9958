package app.ble;

/**
 * Stand-in for the obfuscator's string facade StringDecoder, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeShifted(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithOffset(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithSeed(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithThreeKeys(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithTwoKeys(String encoded, char... keys) {
        return encoded;
    }
}
