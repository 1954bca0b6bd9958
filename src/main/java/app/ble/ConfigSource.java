/*
 * Keys has one value, EVENT_FILTER, so every fetch asks for that document.
 */
package app.ble;

import kotlin.jvm.functions.Function0;

/** Downloads a configuration document. */
public interface ConfigSource {
    enum Keys {
        EVENT_FILTER
    }

    /** The download of {@code url} for {@code key}, run when the returned function is called. */
    Function0<JsonMessage> fetch(String url, Keys key);
}
