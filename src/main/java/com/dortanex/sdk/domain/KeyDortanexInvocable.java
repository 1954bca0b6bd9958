/*
 * Defers one of two argument-free calls, chosen by constructor: a List with two strings goes to
 * Key.fetchKeysByZuids, and two strings with a Long go to Dortanex.buildTicketDetailsBundle.
 */
package com.dortanex.sdk.domain;

import java.util.List;
import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class KeyDortanexInvocable implements Function0 {
    public final int variant;
    public final Object value;
    public final String first;
    public final String second;

    public KeyDortanexInvocable(List value, String first, String second) {
        this.variant = 0;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    /**
     * Parameter order differs from the list constructor, yet invoke passes first and then second
     * to both targets.
     */
    public KeyDortanexInvocable(String first, String second, Long value) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Key.fetchKeysByZuids((List) value, this.first, this.second);
            default:
                return Dortanex.buildTicketDetailsBundle(this.first, this.second, (Long) value);
        }
    }
}
