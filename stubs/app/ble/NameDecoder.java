package app.ble;

/**
 * Stand-in for the obfuscator's string facade NameDecoder, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class NameDecoder {
    private NameDecoder() {
    }

    public static String decodeString(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeStringAt(String encoded, char... keys) {
        return encoded;
    }
}
