/*
 * Holds one shared UTC TimeZone constant; the private constructor keeps the class from being
 * instantiated.
 */
package com.oblevex.justinmobile.obscured;

import java.util.TimeZone;

public final class TimeZones {

    /**
     * The zone times are shown in unless the user asked for local times.
     */
    public static final TimeZone FALLBACK = TimeZone.getTimeZone("UTC");

    private TimeZones() {
    }
}
