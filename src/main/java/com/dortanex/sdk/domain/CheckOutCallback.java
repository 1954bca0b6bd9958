/*
 * Adapts a Kotlin one-argument function to a check-out on a ZDKReservation, passing the fixed
 * reservation and listener with the argument to the error or poll handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class CheckOutCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnCheckOutListener listener;

    public CheckOutCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnCheckOutListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Any value but 0 means the argument is a Transaction for the poll handler; 0 means a
        // Throwable for the error handler.
        if (this.variant != 0) {
            return ZDKReservation.invokeCheckOutPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeCheckOutError(this.reservation, this.listener, (Throwable) value);
    }
}
