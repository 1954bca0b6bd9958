package app.ble;

/**
 * Stand-in for the obfuscator's string facade StringResolver, which the first commit lacks.
 * It decodes nothing: every method hands back its input as given; the keys are ignored.
 */
public final class StringResolver {
    private StringResolver() {
    }

    public static String decode(String encoded, char... keys) {
        return encoded;
    }

    public static String decodeStringWide(String encoded, char... keys) {
        return encoded;
    }

    public static String resolve(String encoded, char... keys) {
        return encoded;
    }

    public static String resolveExtended(String encoded, char... keys) {
        return encoded;
    }

    public static String resolveName(String encoded, char... keys) {
        return encoded;
    }

    public static String resolveShifted(String encoded, char... keys) {
        return encoded;
    }

    public static String resolveSignature(String encoded, char... keys) {
        return encoded;
    }

    public static String resolveWithFlag(String encoded, char... keys) {
        return encoded;
    }
}
