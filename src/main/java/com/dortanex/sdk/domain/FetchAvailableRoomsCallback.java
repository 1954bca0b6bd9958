/*
 * Wraps a fetch-available-rooms outcome as a Guava Function whose apply hands its input, with the
 * stored reservation and listener, to the ZDKReservation handler chosen by type.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

import java.util.List;

public final class FetchAvailableRoomsCallback implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchAvailableRoomsListener listener;

    public FetchAvailableRoomsCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchAvailableRoomsListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 treats the input as a raw List of rooms; any other type treats it as an
        // ErrorType, so an input of the wrong kind fails with ClassCastException.
        switch (type) {
            case 0:
                return ZDKReservation.invokeFetchAvailableRoomsSuccess(this.reservation, this.listener, (List) input);
            default:
                return ZDKReservation.invokeFetchAvailableRoomsFailed(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
