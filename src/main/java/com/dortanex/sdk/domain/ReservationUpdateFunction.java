/*
 * Maps each mode to one ZDKReservation callback. Modes 0 and 4 pass the raw result to the room
 * unassign and assign success callbacks, and mode 2 casts it to Void for update success. Modes 1,
 * 3 and every other value cast it to ErrorType for the failure callbacks.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

// Routes a reservation update result to the reservation callback selected by mode.
public final class ReservationUpdateFunction implements Function
{
    public final com.dortanex.zdk.Reservation.OnReservationUpdateListener listener;
    public final ZDKReservation reservation;
    public final int mode;

    public ReservationUpdateFunction( ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationUpdateListener listener, int mode )
    {
        this.mode = mode;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply( Object arg )
    {
        switch( mode )
        {
        case 0:
            return ZDKReservation.invokeUnassignRoomSuccess( reservation, listener, arg );
        case 1:
            return ZDKReservation.invokeUnassignRoomFailedNotify( reservation, listener, (ErrorType)arg );
        case 2:
            return ZDKReservation.invokeUpdateSucceeded( reservation, listener, (Void)arg );
        case 3:
            return ZDKReservation.invokeUpdateFailedNotify( reservation, listener, (ErrorType)arg );
        case 4:
            return ZDKReservation.invokeAssignRoomSuccess( reservation, listener, arg );
        }

        // Any mode other than 0–4 lands here and reports an update failure after assignment, with
        // the argument cast to ErrorType.
        return ZDKReservation.invokeUpdateFailedAfterAssign( reservation, listener, (ErrorType)arg );
    }
}
