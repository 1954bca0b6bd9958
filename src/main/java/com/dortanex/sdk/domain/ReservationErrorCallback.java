/*
 * Adapts a Kotlin one-argument function to a Throwable raised while a ZDKReservation transaction
 * runs. Each call passes the fixed reservation and the error Guava Function to one of six
 * ZDKReservation error handlers.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class ReservationErrorCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    /**
     * Handed to the chosen handler in place of a listener, so one callback shape serves every
     * operation listed in invoke.
     */
    public final Function errorFct;

    public ReservationErrorCallback(ZDKReservation reservation, Function errorFct, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.errorFct = errorFct;
    }

    @Override
    public final Object invoke(Object value) {
        // Every branch expects a Throwable. 0 to 3 cover reservation transaction, folio, available
        // rooms and room state, in the same order as ReservationTaskRunnable's variants; 4 is make
        // payment, and any other value is register payment.
        switch (this.variant) {
            case 0:
                return ZDKReservation.invokeReservationTransactionError(this.reservation, this.errorFct, (Throwable) value);
            case 1:
                return ZDKReservation.invokeFetchFolioTransactionError(this.reservation, this.errorFct, (Throwable) value);
            case 2:
                return ZDKReservation.invokeFetchAvailableRoomsTransactionError(this.reservation, this.errorFct, (Throwable) value);
            case 3:
                return ZDKReservation.invokeFetchRoomStateTransactionError(this.reservation, this.errorFct, (Throwable) value);
            case 4:
                return ZDKReservation.invokeMakePaymentTransactionError(this.reservation, this.errorFct, (Throwable) value);
            default:
                return ZDKReservation.invokeRegisterPaymentTransactionError(this.reservation, this.errorFct, (Throwable) value);
        }
    }
}
