/*
 * Packs one deferred, argument-free call whose target is fixed by the constructor used: an
 * ArrayList goes to Key.sendUnlockLogs, a Map to Reservation.putFindRequest and a Site.Data to
 * Dortanex.buildNewReservationBundle. invoke casts the untyped data back to that type, so the
 * constructors and the switch must stay paired.
 */
package com.dortanex.sdk.domain;

import java.util.ArrayList;
import java.util.Map;
import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class FindReservationsTask implements Function0 {
    public final int variant;
    public final Object data;

    public FindReservationsTask(Site.Data data) {
        this.variant = 2;
        this.data = data;
    }

    public FindReservationsTask(Map data) {
        this.variant = 1;
        this.data = data;
    }

    public FindReservationsTask(ArrayList data) {
        this.variant = 0;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Key.sendUnlockLogs((ArrayList) data);
            case 1:
                return Reservation.putFindRequest((Map) data);
            default:
                return Dortanex.buildNewReservationBundle((Site.Data) data);
        }
    }
}
