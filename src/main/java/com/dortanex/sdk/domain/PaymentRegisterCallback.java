/*
 * Adapts a Kotlin one-argument function to a payment registration on a ZDKReservation, forwarding
 * the fixed reservation and listener with the argument.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class PaymentRegisterCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnReservationPaymentRegisterListener listener;

    public PaymentRegisterCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnReservationPaymentRegisterListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 expects a Throwable for the error handler. Other values expect a String and pass it to
        // the poll handler, unlike the sibling callbacks that poll with a Transaction.
        switch (this.variant) {
            case 0:
                return ZDKReservation.invokeRegisterPaymentError(this.reservation, this.listener, (Throwable) value);
            default:
                return ZDKReservation.invokeRegisterPaymentPoll(this.reservation, this.listener, (String) value);
        }
    }
}
