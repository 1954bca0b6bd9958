package app.ble;

/** A reader connection made by {@link ConnectionFactory}; its callers use no member of it. */
public interface Connection {
}
