/*
 * Adapts a Kotlin one-argument function to an available-rooms fetch on a ZDKReservation. Each call
 * forwards the stored reservation and listener, plus the call's argument, to one of two static
 * handlers in ZDKReservation.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class AvailableRoomsCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchAvailableRoomsListener listener;

    public AvailableRoomsCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchAvailableRoomsListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Only 0 takes the error path with a Throwable. Every other value, negatives included,
        // expects a Transaction and calls the poll handler.
        if (this.variant != 0) {
            return ZDKReservation.invokeFetchAvailableRoomsPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeFetchAvailableRoomsError(this.reservation, this.listener, (Throwable) value);
    }
}
