package app.ble;

/** The credential that an {@link OpeningRequest} presents to a reader. */
public interface Credential {
}
