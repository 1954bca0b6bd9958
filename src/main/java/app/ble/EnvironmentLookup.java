/*
 * Searches Environment.values() in order by code(), so the first match wins. A code with no match
 * throws IllegalArgumentException naming that code instead of returning null.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.tsm.Environment;

/** The environment for a code that the endpoint reports. */
public final class EnvironmentLookup {
    private EnvironmentLookup() {
    }

    public static Environment fromCode(int code) {
        for (Environment environment : Environment.values()) {
            if (environment.code() == code) {
                return environment;
            }
        }
        throw new IllegalArgumentException("Unknown environment " + code);
    }
}
