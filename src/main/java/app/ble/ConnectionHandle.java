/*
 * An immutable record of a new reader connection. Its four final fields are set once in the
 * constructor and have no getters.
 */
package app.ble;

import java.util.UUID;

/** A connection to a reader as it is created: its id, its settings, its name and its state. */
public final class ConnectionHandle {
    private final UUID id;
    private final ConnectionSettings settings;
    private final String name;
    private final int state;

    public ConnectionHandle(UUID id, ConnectionSettings settings, String name, int state) {
        this.id = id;
        this.settings = settings;
        this.name = name;
        this.state = state;
    }
}
