/*
 * Adapts a check-in result to a Guava Function so it can be passed on as a callback; apply
 * forwards its input, with the stored reservation and listener, to a ZDKReservation success or
 * failure handler.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

public final class CheckInCallback implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnCheckInListener listener;

    public CheckInCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnCheckInListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Only type 0 is success; every other value takes the failure branch, and its input must
        // be an ErrorType or the cast throws ClassCastException.
        switch (type) {
            case 0:
                return ZDKReservation.invokeCheckInSuccess(this.reservation, this.listener, input);
            default:
                return ZDKReservation.invokeCheckInFailed(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
