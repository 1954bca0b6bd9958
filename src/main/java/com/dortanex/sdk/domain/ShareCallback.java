/*
 * Adapts a Kotlin one-argument function to sharing a ZDKReservation, forwarding the fixed
 * reservation and listener with the argument to a static handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class ShareCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationShareListener listener;

    public ShareCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationShareListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Nonzero variants poll with a Transaction; 0 reports a Throwable to the error handler.
        if (this.variant != 0) {
            return ZDKReservation.invokeSharePoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeShareError(this.reservation, this.listener, (Throwable) value);
    }
}
