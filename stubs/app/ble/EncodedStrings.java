package app.ble;

/**
 * Stand-in for the obfuscator's string facade EncodedStrings, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class EncodedStrings {
    private EncodedStrings() {
    }

    public static String decodeString(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeStringVariant(String encoded, char... keys) {
        return encoded;
    }
}
