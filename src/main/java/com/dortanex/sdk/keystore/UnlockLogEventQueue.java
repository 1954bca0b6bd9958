/*
 * Keeps one process-wide list of unlock log events, loaded lazily from HelperLocator.storage()
 * under a single key and written back whole after every add or clear.
 */
package com.dortanex.sdk.keystore;

import com.dortanex.sdk.domain.Key;
import com.dortanex.sdk.internal.HelperLocator;

import java.util.ArrayList;

public class UnlockLogEventQueue {
    private static final String UNLOCK_EVENTS_ID = "unlock_events_id";

    /**
     * Concrete subclass so storage can be given a real Class, since ArrayList<Key.UnlockLogEvent>
     * has no class literal of its own.
     */
    public static class UnlockEventList extends ArrayList<Key.UnlockLogEvent> {
    }

    private static UnlockEventList unlock_event_list;

    public static UnlockEventList getUnlockEvents() {
        if (unlock_event_list == null) {
            unlock_event_list = HelperLocator.storage().get(UNLOCK_EVENTS_ID, UnlockEventList.class);
            if (unlock_event_list == null) {
                unlock_event_list = new UnlockEventList();
            }
        }
        return unlock_event_list;
    }

    public static void add(Key.UnlockLogEvent event) {
        getUnlockEvents().add(event);
        save();
    }

    public static void clear() {
        getUnlockEvents().clear();
        save();
    }

    private static void save() {
        if (unlock_event_list != null) {
            HelperLocator.storage().save(UNLOCK_EVENTS_ID, unlock_event_list);
        }
    }
}
