/*
 * hasPayload is false for both null and empty text; a download whose status does not match in
 * DefaultConfig yields null.
 */
package app.ble;

/** The body of a configuration download, or none. */
public final class JsonMessage {
    private final String payload;

    public JsonMessage(String payload) {
        this.payload = payload;
    }

    public boolean hasPayload() {
        return payload != null && !payload.isEmpty();
    }

    public String getPayload() {
        return payload;
    }
}
