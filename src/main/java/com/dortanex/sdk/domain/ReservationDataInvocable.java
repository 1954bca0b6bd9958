/*
 * Defers one argument-free call on a stored Reservation.Data. Variants 0 to 2 run Reservation
 * checks for a synced key, a reshareable key and door names from keys; 3 builds a check-out
 * bundle, and any other value builds a check-in bundle.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class ReservationDataInvocable implements Function0 {
    public final int variant;
    public final Reservation.Data data;

    public ReservationDataInvocable(Reservation.Data data, int variant) {
        this.variant = variant;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Reservation.checkAnySyncedKey(this.data);
            case 1:
                return Reservation.checkAnyReshareableKey(this.data);
            case 2:
                return Reservation.collectDoorNamesFromKeys(this.data);
            case 3:
                return Dortanex.buildCheckOutBundle(this.data);
            default:
                return Dortanex.buildCheckInBundle(this.data);
        }
    }
}
