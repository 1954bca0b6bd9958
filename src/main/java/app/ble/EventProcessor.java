package app.ble;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EventProcessor implements EventFilterSource {
    private final Logger logger;

    public final Logger getLogger() {
        return this.logger;
    }

    @Override // app.ble.EventFilterSource
    public List<Event> filterEvents(Iterable<? extends Event> events) {
        Intrinsics.checkNotNullParameter(events, StringResolver.resolve("", '\u00bb', '\u0001'));
        return EventFilterSource.DefaultImpls.filterEvents(this, events);
    }

    @Override // app.ble.EventFilterSource
    public Event filterEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, StringResolver.resolve("", 'o', '\u0005'));
        StringResolver.resolveExtended("", 'B', '\u0006', '\u0001');
        event.getType().getName();
        Objects.toString(event.getProperties());
        return event;
    }

    public EventProcessor() {
        Logger logger = LoggerFactory.getLogger(EventProcessor.class);
        if (logger != null) {
            this.logger = logger;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
