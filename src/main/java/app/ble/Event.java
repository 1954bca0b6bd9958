/*
 * Each event exposes its Status type and a map of named properties.
 */
package app.ble;

import java.util.Map;

/** An analytics event: its type and its properties. */
public interface Event {
    Status getType();

    Map<String, Object> getProperties();
}
