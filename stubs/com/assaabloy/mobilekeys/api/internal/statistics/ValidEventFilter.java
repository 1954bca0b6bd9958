/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.internal.statistics), which is not in the
 * repository and not served; only the members its callers use. The names of the analytics events that may be sent.
 */
package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Set;

public final class ValidEventFilter {
    private final Set<String> events;

    public ValidEventFilter(Set<String> events) {
        this.events = events;
    }

    public Set<String> getEvents() {
        return events;
    }
}
