/*
 * Wraps one poll of a transaction result on a ZDKReservation in a Runnable. run passes the stored
 * transaction, the reply and error Guava Functions and the retry count, in constructor order, to
 * the static poll method chosen by variant.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.sdk.internal.Transaction;

// Dispatches to the target chosen by variant.
public final class ReservationTaskRunnable implements Runnable {
    public final int variant;
    public final ZDKReservation reservation;
    public final Transaction transaction;
    public final Function replyFct;
    public final int retryCnt;
    public final Function errorFct;

    public ReservationTaskRunnable(ZDKReservation reservation, Transaction transaction, Function replyFct, int retryCnt, Function errorFct, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.transaction = transaction;
        this.replyFct = replyFct;
        this.retryCnt = retryCnt;
        this.errorFct = errorFct;
    }

    @Override
    public final void run() {
        // 0 polls a reservation transaction, 1 a folio fetch and 2 an available-rooms fetch; any
        // other value, negatives included, polls a room-state fetch. run returns nothing, so
        // anything these methods return is dropped.
        if (variant == 0) {
            ZDKReservation.invokePollReservationTransactionResult(reservation, transaction, replyFct, retryCnt, errorFct);
        } else if (variant == 1) {
            ZDKReservation.invokePollFetchFolioResult(reservation, transaction, replyFct, retryCnt, errorFct);
        } else if (variant == 2) {
            ZDKReservation.invokePollFetchAvailableRoomsResult(reservation, transaction, replyFct, retryCnt, errorFct);
        } else {
            ZDKReservation.invokePollFetchRoomStateResult(reservation, transaction, replyFct, retryCnt, errorFct);
        }
    }
}
