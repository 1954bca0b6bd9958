/*
 * Adapts a Kotlin one-argument function to reservation updates on a ZDKReservation. One
 * OnReservationUpdateListener is shared across room assignment, room unassignment and a
 * make-payment error.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class ReservationUpdateCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationUpdateListener listener;

    public ReservationUpdateCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationUpdateListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0, 2 and the default expect a Throwable, while 1 and 3 expect a Transaction to poll. Any
        // value above 3 or below 0 reaches invokeMakePaymentError with this update listener.
        switch (this.variant) {
            case 0:
                return ZDKReservation.invokeAssignRoomFailure(this.reservation, this.listener, (Throwable) value);
            case 1:
                return ZDKReservation.invokeAssignRoomPoll(this.reservation, this.listener, (Transaction) value);
            case 2:
                return ZDKReservation.invokeUnassignRoomFailure(this.reservation, this.listener, (Throwable) value);
            case 3:
                return ZDKReservation.invokeUnassignRoomPoll(this.reservation, this.listener, (Transaction) value);
            default:
                return ZDKReservation.invokeMakePaymentError(this.reservation, this.listener, (Throwable) value);
        }
    }
}
