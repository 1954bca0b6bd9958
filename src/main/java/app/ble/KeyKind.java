package app.ble;

/** The kind of key that a {@link ConnectionParams} event is about. */
public enum KeyKind {
}
