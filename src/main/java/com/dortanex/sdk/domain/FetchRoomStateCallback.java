/*
 * Turns a room-state fetch outcome into a Guava Function call; apply casts its input and passes
 * it, with the stored reservation and listener, to a ZDKReservation handler picked by type.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.RoomState;

public final class FetchRoomStateCallback implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchRoomStateListener listener;

    public FetchRoomStateCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchRoomStateListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 expects a RoomState; any other type expects an ErrorType, which goes to the
        // notify variant of the failure handler.
        switch (type) {
            case 0:
                return ZDKReservation.invokeFetchRoomStateSuccess(this.reservation, this.listener, (RoomState) input);
            default:
                return ZDKReservation.invokeFetchRoomStateFailedNotify(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
