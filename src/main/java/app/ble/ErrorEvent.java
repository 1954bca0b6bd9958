/*
 * Builds an ERROR event whose properties, passed as Pairs to ApiResponse, are type (the enum name,
 * e.g. "DECRYPTION_FAILURE"), fatal, level and detail.
 */
package app.ble;

import kotlin.Pair;

/** A failure of the SDK's key storage, reported to analytics. */
public final class ErrorEvent extends ApiResponse {
    public enum ErrorType {
        INVALID_KEY,
        DECRYPTION_FAILURE
    }

    public ErrorEvent(ErrorType errorType, boolean fatal, int level, String detail) {
        super(Status.ERROR, new Pair<>("type", errorType.name()), new Pair<>("fatal", fatal),
                new Pair<>("level", level), new Pair<>("detail", detail));
    }
}
