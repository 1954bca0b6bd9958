/*
 * Adapts a Kotlin one-argument function to a folio fetch on a ZDKReservation, forwarding the fixed
 * reservation and listener with the argument.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class FolioCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchFolioListener listener;

    public FolioCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchFolioListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Nonzero means a Transaction for the poll handler; 0 means a Throwable for the
        // network-failure handler.
        if (this.variant != 0) {
            return ZDKReservation.invokeFetchFolioPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeFetchFolioNetworkFailure(this.reservation, this.listener, (Throwable) value);
    }
}
