/*
 * Adapts a Guava Function to two result sources: a check-out on ZDKReservation, which can succeed
 * or fail, and a failed folio fetch on ZDKReservation$2. The constructor that runs fixes what the
 * untyped fields hold, and apply casts them back for the chosen handler.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;

// Dispatches to the target chosen by variant.
public final class CheckOutResultFunction implements Function {
    public final int variant;
    /**
     * Holds a ZDKReservation$2 when variant is 2 and a ZDKReservation otherwise; listener is
     * paired the same way.
     */
    public final Object reservation;
    public final Object listener;

    public CheckOutResultFunction(ZDKReservation$2 reservation, com.dortanex.zdk.Reservation.OnFetchFolioListener listener) {
        this.variant = 2;
        this.reservation = reservation;
        this.listener = listener;
    }

    /**
     * Pass 0 or 1 here. A larger value would send the ZDKReservation into the folio branch, whose
     * cast expects a ZDKReservation$2.
     */
    public CheckOutResultFunction(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnCheckOutListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.variant) {
            case 0:
                // The success handler gets the argument uncast, while both failure branches expect
                // an ErrorType.
                return ZDKReservation.invokeCheckOutSuccess((ZDKReservation) this.reservation, (com.dortanex.zdk.Reservation.OnCheckOutListener) this.listener, value);
            case 1:
                return ZDKReservation.invokeCheckOutFailed((ZDKReservation) this.reservation, (com.dortanex.zdk.Reservation.OnCheckOutListener) this.listener, (ErrorType) value);
            default:
                return ZDKReservation$2.invokeOnFetchFolioFailed((ZDKReservation$2) this.reservation, (com.dortanex.zdk.Reservation.OnFetchFolioListener) this.listener, (ErrorType) value);
        }
    }
}
