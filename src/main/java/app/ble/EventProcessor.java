package app.ble;

import c7.i_2;

import java.util.List;
import java.util.Objects;

import kc.b_2;
import kc.c_2;

public final class EventProcessor implements EventFilterSource {
    private final b_2 logger;

    public final b_2 getLogger() {
        return this.logger;
    }

    @Override // app.ble.EventFilterSource
    public List<Event> processAll(Iterable<? extends Event> events) {
        i_2.f(events, StringResolver.resolve("", '\u00bb', '\u0001'));
        return EventFilterSource.DefaultImpls.defaultProcessAll(this, events);
    }

    @Override // app.ble.EventFilterSource
    public Event process(Event event) {
        i_2.f(event, StringResolver.resolve("", 'o', '\u0005'));
        StringResolver.resolveExtended("", 'B', '\u0006', '\u0001');
        event.getType().getEventName();
        Objects.toString(event.getProperties());
        return event;
    }

    public EventProcessor() {
        b_2 b2 = c_2.b(EventProcessor.class);
        if (b2 != null) {
            this.logger = b2;
        } else {
            i_2.n();
            throw null;
        }
    }
}
