/*
 * Logs at info level the caller's prefix builder with a reservation's id appended.
 */
package com.dortanex.sdk.domain;

import android.util.Log;

public final class ReservationLogger {
    /**
     * Mutates the passed builder, so the id stays appended after return.
     */
    public static void appendIdAndLog(Reservation.Data data, StringBuilder builder, String tag) {
        builder.append(data.id());
        Log.i(tag, builder.toString());
    }
}
