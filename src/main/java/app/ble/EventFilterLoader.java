/*
 * A single shared Function1 that logs the throwable as a warning under the EventFilterProvider
 * logger and returns Unit, so the error goes no further.
 */
package app.ble;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.slf4j.LoggerFactory;

/** Logs a failed download of the event filter; the stored filter stays. */
public final class EventFilterLoader implements Function1<Throwable, Unit> {
    public static final EventFilterLoader loader = new EventFilterLoader();

    @Override
    public Unit invoke(Throwable error) {
        LoggerFactory.getLogger(EventFilterProvider.class).warn("Event filter not loaded", error);
        return Unit.INSTANCE;
    }
}
