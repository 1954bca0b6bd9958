package app.ble;

/** The options {@link ConnectionFactory} hands to a new connection; no member of them is read. */
public interface ConnectionOptions {
}
