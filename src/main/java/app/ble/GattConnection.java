package app.ble;

/** A GATT connection to a reader. */
public interface GattConnection {
}
