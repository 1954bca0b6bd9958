/*
 * An ERROR event with a single property: type set to "EXPORT_FAILURE".
 */
package app.ble;

import kotlin.Pair;

/** The error event of a key that could not be exported. */
public final class ErrorEventFactory extends ApiResponse {
    public ErrorEventFactory() {
        super(Status.ERROR, new Pair<>("type", "EXPORT_FAILURE"));
    }
}
