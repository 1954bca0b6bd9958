/*
 * Adapts a Kotlin one-argument function to fetching the current reservation on a ZDKReservation,
 * forwarding the fixed reservation and listener with the argument.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class ReservationFetchCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationFetchListener listener;

    public ReservationFetchCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationFetchListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // A nonzero variant means a Transaction to poll; 0 means a Throwable to report.
        if (this.variant != 0) {
            return ZDKReservation.invokeFetchCurrentPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeFetchCurrentError(this.reservation, this.listener, (Throwable) value);
    }
}
