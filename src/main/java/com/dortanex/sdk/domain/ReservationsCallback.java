/*
 * Adapts a Kotlin one-argument function to the stages of fetching a reservation through
 * ZDKDortanexManager. These stages are a request error, data from the network or the cache, a
 * cache error, a sync transaction and a network error. The manager and OnFetchReservationListener
 * are fixed, and invoke forwards them with the argument.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import com.dortanex.zdk.DortanexManager;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class ReservationsCallback implements Function1 {
    public final int variant;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchReservationListener listener;

    public ReservationsCallback(ZDKDortanexManager manager, DortanexManager.OnFetchReservationListener listener, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object reservationData) {
        // 1 and 2 expect a Reservation.Data and 4 a Transaction. 0, 3 and every value outside 0 to
        // 4 expect a Throwable, and a mismatched argument throws ClassCastException at the cast.
        switch (this.variant) {
            case 0:
                return ZDKDortanexManager.handleReservationRequestError(this.manager, this.listener, (Throwable) reservationData);
            case 1:
                return ZDKDortanexManager.handleNetworkReservationData(this.manager, this.listener, (Reservation.Data) reservationData);
            case 2:
                return ZDKDortanexManager.handleCachedReservationData(this.manager, this.listener, (Reservation.Data) reservationData);
            case 3:
                return ZDKDortanexManager.handleCachedReservationError(this.manager, this.listener, (Throwable) reservationData);
            case 4:
                return ZDKDortanexManager.handleSyncReservationTransaction(this.manager, this.listener, (Transaction) reservationData);
            default:
                return ZDKDortanexManager.handleNetworkReservationError(this.manager, this.listener, (Throwable) reservationData);
        }
    }
}
