package app.ble;

/**
 * Stand-in for the obfuscator's string facade ObfuscatedStrings, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class ObfuscatedStrings {
    private ObfuscatedStrings() {
    }

    public static String decode(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeString(String encoded, char... keys) {
        return encoded;
    }
}
