/*
 * Adapts a reservations fetch to a Kotlin Function1: invoke sends either the failure or the result
 * array, with the stored manager and listener, to ZDKDortanexManager.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

public final class FetchReservationsCallback implements Function1 {
    public final int type;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchReservationsListener listener;

    public FetchReservationsCallback(ZDKDortanexManager manager, DortanexManager.OnFetchReservationsListener listener, int type){
        this.type = type;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Type 0 expects a Throwable; every other type expects a Reservation.DataBundle array, so
        // the type must match what the caller passes.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleReservationsError(this.manager, this.listener, (Throwable)o);
            default:
                return ZDKDortanexManager.handleReservationBundles(this.manager, this.listener, (Reservation.DataBundle[])o);
        }
    }
}
