/*
 * String helpers for storage keys and messages. The constructor is private, so the class cannot be
 * instantiated from outside.
 */
package strings;

/**
 * Names the storage entries that are kept beside a REST path.
 */
public final class Messages {
    private Messages() {
    }

    /**
     * The key of the entry called name that belongs to url, e.g. "/v3/sites" and "customerSites"
     * give "/v3/sites#customerSites"; it never equals a path, so it never overwrites one.
     */
    public static String keyFor(String url, String name) {
        return url + "#" + name;
    }

    /**
     * The text followed by the value, e.g. "Failed to set RSSI value: " and "-70".
     */
    public static String format(String text, String value) {
        // Plain concatenation, so a null value appears as the text "null".
        return text + value;
    }
}
