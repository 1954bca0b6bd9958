package app.ble;

/** The session a connection made by {@link GattConnectionFactory} belongs to; no member of it is called. */
public interface ConnectionSession {
}
