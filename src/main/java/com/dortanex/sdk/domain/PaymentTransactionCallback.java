/*
 * Adapts a Kotlin one-argument function to a parsed response body from a payment call or a
 * reservation-transaction poll. Each instance carries a retry count, a transaction reference and
 * the reply and error Guava Functions. invoke forwards them unchanged, together with the body, to
 * a static handler in ZDKReservation or ZDKDortanexManager.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.sdk.internal.Transaction;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class PaymentTransactionCallback implements Function1 {
    /**
     * With variant 2 this holds a ZDKDortanexManager despite the name. Variants 0 and 1 hold a
     * ZDKReservation.
     */
    public final int variant;
    public final Object reservation;
    public final int retryCnt;
    /**
     * Holds the String transaction ID for variants 0 and 1 and a Transaction for variant 2; invoke
     * casts it by variant.
     */
    public final Object transaction;
    public final Function replyFct;
    public final Function errorFct;

    /**
     * Fixes variant 2, so a manager never reaches the ZDKReservation casts in invoke.
     */
    public PaymentTransactionCallback(ZDKDortanexManager manager, int retryCnt, Transaction transaction, Function replyFct, Function errorFct) {
        this.variant = 2;
        this.reservation = manager;
        this.retryCnt = retryCnt;
        this.transaction = transaction;
        this.replyFct = replyFct;
        this.errorFct = errorFct;
    }

    /**
     * The caller must pass 0 or 1 here. Any other value would cast the ZDKReservation to
     * ZDKDortanexManager and fail.
     */
    public PaymentTransactionCallback(ZDKReservation reservation, int retryCnt, String transactionID, Function replyFct, Function errorFct, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.retryCnt = retryCnt;
        this.transaction = transactionID;
        this.replyFct = replyFct;
        this.errorFct = errorFct;
    }

    @Override
    public final Object invoke(Object value) {
        // Variants 0 (make payment) and 1 (register payment) expect a
        // Reservation.PaymentResponseBody; the manager branch expects an
        // AsyncReservationsTransactionResponseBody.
        switch (this.variant) {
            case 0:
                return ZDKReservation.invokeMakePaymentBody((ZDKReservation) this.reservation, this.retryCnt, (String) this.transaction, this.replyFct, this.errorFct, (Reservation.PaymentResponseBody) value);
            case 1:
                return ZDKReservation.invokeRegisterPaymentBody((ZDKReservation) this.reservation, this.retryCnt, (String) this.transaction, this.replyFct, this.errorFct, (Reservation.PaymentResponseBody) value);
            default:
                return ZDKDortanexManager.handleReservationPollBody((ZDKDortanexManager) this.reservation, this.retryCnt, (Transaction) this.transaction, this.replyFct, this.errorFct, (Reservation.AsyncReservationsTransactionResponseBody) value);
        }
    }
}
