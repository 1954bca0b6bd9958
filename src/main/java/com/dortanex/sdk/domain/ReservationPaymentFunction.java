/*
 * Adapts a Guava Function to a payment registration listener. Mode 0 treats the argument as a
 * Payment and reports success; any other mode treats it as an ErrorType and reports failure.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.Payment;

// Routes a payment registration result to the reservation callback selected by mode.
public final class ReservationPaymentFunction implements Function
{
    public final com.dortanex.zdk.Reservation.OnReservationPaymentRegisterListener listener;
    public final ZDKReservation reservation;
    public final int mode;

    public ReservationPaymentFunction( ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationPaymentRegisterListener listener, int mode )
    {
        this.mode = mode;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply( Object arg )
    {
        // The argument must have the type that the mode expects, because a mismatched arg throws
        // ClassCastException at the cast.
        switch( mode )
        {
        case 0:
            return ZDKReservation.invokeRegisterPaymentSuccess( reservation, listener, (Payment)arg );
        }

        return ZDKReservation.invokeRegisterPaymentFailed( reservation, listener, (ErrorType)arg );
    }
}
