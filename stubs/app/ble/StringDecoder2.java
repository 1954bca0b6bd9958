package app.ble;

/**
 * Stand-in for the obfuscator's string facade StringDecoder2, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeAction(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeShort(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeSimple(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeString(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeStringAt(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeWithSeed(String encoded, char... keys) {
        return encoded;
    }
}
