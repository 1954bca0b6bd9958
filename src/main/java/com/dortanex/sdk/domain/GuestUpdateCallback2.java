/*
 * Covers two guest operations, updating a guest and changing a guest, each with success and
 * failure, behind one Guava Function. The type selects which ZDKReservation handler receives the
 * input along with the stored reservation and listener.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

public final class GuestUpdateCallback2 implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationGuestUpdateListener listener;

    public GuestUpdateCallback2(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationGuestUpdateListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Types 0 and 2 pass the input through uncast as success; type 1 and any value above 2
        // cast it to ErrorType.
        switch (type) {
            case 0:
                return ZDKReservation.invokeUpdateGuestSuccess(this.reservation, this.listener, input);
            case 1:
                return ZDKReservation.invokeUpdateGuestFailed(this.reservation, this.listener, (ErrorType) input);
            case 2:
                return ZDKReservation.invokeGuestChangeSuccess(this.reservation, this.listener, input);
            default:
                return ZDKReservation.invokeGuestChangeFailed(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
