/*
 * The two static accessors get and set the one connection field, which stays null until
 * writeConnection is first called.
 */
package app.ble;

/** Holds a reader's current GATT connection; the property references read and write it. */
public class ConnectionManager {
    private GattConnection connection;

    public static GattConnection readConnection(ConnectionManager manager) {
        return manager.connection;
    }

    public static void writeConnection(ConnectionManager manager, GattConnection connection) {
        manager.connection = connection;
    }
}
