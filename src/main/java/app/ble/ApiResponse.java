/*
 * Collects an event's properties from pairs into an insertion-ordered map. getProperties returns
 * that same map each time, not a copy.
 */
package app.ble;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/** An analytics {@link Event} built from its type and its properties as pairs. */
public abstract class ApiResponse implements Event {
    private final Status type;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @SafeVarargs
    protected ApiResponse(Status type, Pair<String, ?>... properties) {
        this.type = type;
        for (Pair<String, ?> property : properties) {
            // A repeated key keeps its first position but takes its last value. Null keys and
            // values are stored as given.
            this.properties.put(property.getFirst(), property.getSecond());
        }
    }

    @Override
    public Status getType() {
        return type;
    }

    @Override
    public Map<String, Object> getProperties() {
        // Callers that change this map change the event's own properties.
        return properties;
    }

    /** Counters that go with the event. */
    public Map<String, Number> getAttributes() {
        return Collections.emptyMap();
    }
}
