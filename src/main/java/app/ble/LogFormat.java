/*
 * Builds one log line from an event: its type's name, a space, then its properties.
 */
package app.ble;

/** Describes an event for the log. */
public final class LogFormat {
    private LogFormat() {
    }

    public static String describe(Event event) {
        return event.getType().getName() + " " + event.getProperties();
    }
}
