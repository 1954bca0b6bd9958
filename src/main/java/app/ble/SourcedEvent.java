/*
 * An ApiResponse of status SOURCED whose one property pairs "source" with the given number.
 */
package app.ble;

import kotlin.Pair;

/** Tells which source an account was first seen through. */
public final class SourcedEvent extends ApiResponse {
    public SourcedEvent(int source) {
        super(Status.SOURCED, new Pair<>("source", source));
    }
}
