package app.ble;

/** A request waiting for the SDK's session; {@link SessionFactory} takes a queue of them and reads none. */
public interface QueuedRequest {
}
