/*
 * Adapts a Kotlin one-argument function to a key claim on a ZDKReservation, passing the fixed
 * reservation and listener with the argument to a static handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class KeyClaimCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationKeyClaimListener listener;

    public KeyClaimCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationKeyClaimListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 reports a Throwable to the error handler; any other value treats the argument as a
        // Transaction and polls.
        if (this.variant != 0) {
            return ZDKReservation.invokeClaimKeyPoll(this.reservation, this.listener, (Transaction) value);
        }
        return ZDKReservation.invokeClaimKeyError(this.reservation, this.listener, (Throwable) value);
    }
}
