/*
 * Forwards a key-claim outcome from a Guava Function to ZDKReservation, passing the stored
 * reservation and listener along with the input.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

public final class KeyClaimCallback2 implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationKeyClaimListener listener;

    public KeyClaimCallback2(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationKeyClaimListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 passes the input uncast to the success handler; any other type requires an
        // ErrorType.
        switch (type) {
            case 0:
                return ZDKReservation.invokeClaimKeySuccess(this.reservation, this.listener, input);
            default:
                return ZDKReservation.invokeClaimKeyFailed(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
