/*
 * Keeps a process-wide running flag for each opening technology in a static map, created lazily
 * with double-checked locking on the first call to any static method.
 */
package com.oblevex.justinmobile.obscured;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OpeningStateRegistry {

    private static volatile OpeningStateRegistry instance;
    private static Map<OpeningTechnology, Boolean> states;

    private OpeningStateRegistry() {
        states = new HashMap<>();
    }

    private static void ensureInitialized() {
        if (instance == null) {
            synchronized (OpeningStateRegistry.class) {
                if (instance == null) {
                    instance = new OpeningStateRegistry();
                    states = new HashMap<>();
                }
            }
        }
    }

    public static boolean getState(OpeningTechnology tech) {
        ensureInitialized();

        if (!states.containsKey(tech)) {
            // A technology that was never set reads as idle.
            return false;
        }

        return states.get(tech);
    }

    public static void setState(OpeningTechnology tech, boolean state) {
        ensureInitialized();

        states.put(tech, state);
    }

    public static Set<OpeningTechnology> getStates() {
        ensureInitialized();

        // The key set holds every technology that has ever been set, including those set to false.
        return states.keySet();
    }

    public enum OpeningTechnology {
        None,
        HCE,
        BLE
    }
}
