/*
 * Adapts a Kotlin one-argument function to a signature registration on a ZDKReservation,
 * forwarding the fixed reservation and listener with the argument.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class SignatureRegisterCallback implements Function1 {
    public final int variant;
    public final ZDKReservation reservation;
    public final com.dortanex.zdk.Reservation.OnSignatureRegisterListener listener;

    public SignatureRegisterCallback(ZDKReservation reservation, com.dortanex.zdk.Reservation.OnSignatureRegisterListener listener, int variant) {
        this.variant = variant;
        this.reservation = reservation;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // Nonzero variants expect a Boolean result instead of a Transaction; 0 expects a
        // Throwable.
        if (this.variant != 0) {
            return ZDKReservation.invokeRegisterSignatureResult(this.reservation, this.listener, (Boolean) value);
        }
        return ZDKReservation.invokeRegisterSignatureError(this.reservation, this.listener, (Throwable) value);
    }
}
