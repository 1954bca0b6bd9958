/*
 * One method that maps a batch of events to the batch that will be tracked.
 */
package app.ble;

/** Filters or expands the analytics events before they are tracked. */
public interface EventPlugin {
    Iterable<Event> filterEvents(Iterable<? extends Event> events);
}
