/*
 * An ApiResponse of status STEPS_COMPLETED with one property pairing "steps" with the given list.
 */
package app.ble;

import java.util.List;

import kotlin.Pair;

/** The start-up migration steps that completed. */
public final class StepsCompleted extends ApiResponse {
    public StepsCompleted(List<String> steps) {
        super(Status.STEPS_COMPLETED, new Pair<>("steps", steps));
    }
}
