/*
 * Receives the response body of an asynchronous reservation transaction as a Kotlin Function1 and
 * hands it to a ZDKReservation body handler. The constructor captures the reservation, a
 * reservation key, the Transaction and two Guava Function mappers. invoke passes all of them
 * unchanged together with the cast body, and the mappers are not called here. The type picks which
 * of four handlers runs.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.sdk.internal.Transaction;

import kotlin.jvm.functions.Function1;

/**
 * Callback for asynchronous transaction.
 */
public final class TransactionCallback implements Function1 {
    public final int type;
    public final ZDKReservation reservation;
    public final int reservationKey;
    public final Transaction transaction;
    public final Function successMapper;
    public final Function errorMapper;


    public TransactionCallback(ZDKReservation reservation,
                        int reservationKey,
                        Transaction transaction,
                        Function successMapper,
                        Function errorMapper,
                        int type) {
        this.type = type;
        this.reservation = reservation;
        this.reservationKey = reservationKey;
        this.transaction = transaction;
        this.successMapper = successMapper;
        this.errorMapper = errorMapper;
    }

    @Override
    public final Object invoke(Object o) {
        // Types 2 and above both cast to AsyncReservationsTransactionResponseBody but reach
        // different handlers, so the type, not the body class, decides between reservation and
        // folio handling.
        switch (type) {
            case 0:
                return ZDKReservation.invokeFetchRoomStateBody(this.reservation, this.reservationKey, this.transaction, this.successMapper, this.errorMapper, (Reservation.FetchRoomStateResponseBody) o);
            case 1:
                return ZDKReservation.invokeFetchAvailableRoomsBody(this.reservation, this.reservationKey, this.transaction, this.successMapper, this.errorMapper, (Reservation.FetchAvailableRoomsResponseBody) o);
            case 2:
                return ZDKReservation.invokeReservationTransactionBody(this.reservation, this.reservationKey, this.transaction, this.successMapper, this.errorMapper, (Reservation.AsyncReservationsTransactionResponseBody) o);
            default:
                return ZDKReservation.invokeFetchFolioTransactionBody(this.reservation, this.reservationKey, this.transaction, this.successMapper, this.errorMapper, (Reservation.AsyncReservationsTransactionResponseBody) o);
        }

    }
}
