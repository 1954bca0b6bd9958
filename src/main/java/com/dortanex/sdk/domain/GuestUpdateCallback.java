/*
 * Adapts a Kotlin one-argument function to guest updates on a ZDKReservation. It covers updating
 * all guests and updating one guest, each with a failure outcome and a poll outcome. The
 * reservation and listener are fixed at construction.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class GuestUpdateCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationGuestUpdateListener listener;

    public GuestUpdateCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationGuestUpdateListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 and 2 expect a Throwable. 1 and every value outside 0 to 2 expect a Transaction, so 3
        // and negatives both reach the single-guest poll.
        switch (this.variant) {
            case 0:
                return ZDKReservation.invokeUpdateAllGuestsFailure(this.reservation, this.listener, (Throwable) value);
            case 1:
                return ZDKReservation.invokeUpdateAllGuestsPoll(this.reservation, this.listener, (Transaction) value);
            case 2:
                return ZDKReservation.invokeUpdateGuestError(this.reservation, this.listener, (Throwable) value);
            default:
                return ZDKReservation.invokeUpdateGuestPoll(this.reservation, this.listener, (Transaction) value);
        }
    }
}
