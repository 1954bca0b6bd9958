/*
 * Dispatches folio fetch outcomes to ZDKReservation from a single Guava Function; the type fixed
 * at construction picks one of four handlers, each given the stored reservation and listener plus
 * the cast input.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.Folio;

public final class FetchFolioCallback implements Function {
    public final int type;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnFetchFolioListener listener;

    public FetchFolioCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnFetchFolioListener listener, int type) {
        this.type = type;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        // Only type 2 carries a Folio; types 0, 1 and any value above 2 carry an ErrorType, so for
        // example type 5 reaches invokeFetchFolioFailure.
        switch (type) {
            case 0:
                return ZDKReservation.invokeFetchFolioTransactionFailed(this.reservation, this.listener, (ErrorType) input);
            case 1:
                return ZDKReservation.invokeFetchFolioRequestFailed(this.reservation, this.listener, (ErrorType) input);
            case 2:
                return ZDKReservation.invokeFetchFolioSuccess(this.reservation, this.listener, (Folio) input);
            default:
                return ZDKReservation.invokeFetchFolioFailure(this.reservation, this.listener, (ErrorType) input);
        }
    }
}
