/*
 * Filters events one at a time: DefaultImpls.filterEvents passes each event through filterEvent
 * and keeps only the non-null results, in their original order.
 */
package app.ble;

import java.util.ArrayList;
import java.util.List;

/** An {@link EventPlugin} that looks at one event at a time and may drop it (null). */
public interface EventFilterSource extends EventPlugin {
    @Override
    List<Event> filterEvents(Iterable<? extends Event> events);

    Event filterEvent(Event event);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static List<Event> filterEvents(EventFilterSource source, Iterable<? extends Event> events) {
            // Example: for events A, B and C, where filterEvent drops B, the result is [A, C]; an
            // empty input gives an empty list.
            List<Event> kept = new ArrayList<>();
            for (Event event : events) {
                Event filtered = source.filterEvent(event);
                if (filtered != null) {
                    kept.add(filtered);
                }
            }
            return kept;
        }
    }
}
