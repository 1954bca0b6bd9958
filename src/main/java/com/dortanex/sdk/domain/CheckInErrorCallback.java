/*
 * Adapts a Kotlin one-argument function to a check-in on a ZDKReservation. Each call hands the
 * fixed reservation and listener, plus its argument, to a static ZDKReservation handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class CheckInErrorCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnCheckInListener listener;

    public CheckInErrorCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnCheckInListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Nonzero variants poll with a Transaction and 0 reports a Throwable. The argument's type
        // must match the variant, or the cast throws ClassCastException.
        if (this.variant != 0) {
            return ZDKReservation.invokeCheckInPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeCheckInError(this.reservation, this.listener, (Throwable) value);
    }
}
