/*
 * Routes a reservation fetch outcome from a Guava Function to ZDKReservation, passing the stored
 * reservation and listener with the input.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

public final class ReservationFetchCallback2 implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationFetchListener listener;

    public ReservationFetchCallback2(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationFetchListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 forwards the input uncast as success; every other type must supply an ErrorType
        // or the cast throws ClassCastException.
        switch (type) {
            case 0:
                return ZDKReservation.invokeFetchReservationSuccess(this.reservation, this.listener, input);
            default:
                return ZDKReservation.invokeFetchReservationFailed(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
