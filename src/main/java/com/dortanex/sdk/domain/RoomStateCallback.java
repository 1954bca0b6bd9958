/*
 * Adapts a Kotlin one-argument function to a room-state fetch on a ZDKReservation, forwarding the
 * fixed reservation and listener with the argument.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class RoomStateCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchRoomStateListener listener;

    public RoomStateCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchRoomStateListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 routes a Throwable to the failure handler; every other value routes a Transaction to
        // the poll handler.
        if (this.variant != 0) {
            return ZDKReservation.invokeFetchRoomStatePoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeFetchRoomStateFailure(this.reservation, this.listener, (Throwable) value);
    }
}
