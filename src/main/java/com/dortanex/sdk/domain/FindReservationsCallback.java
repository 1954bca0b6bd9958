/*
 * Serves three outcomes of a find-reservations flow through one Kotlin Function1. The type fixed
 * at construction routes invoke to a ZDKDortanexManager handler for a find error, a poll error or
 * a Transaction, each time with the stored manager and listener.
 */
package com.dortanex.sdk.domain;

import com.dortanex.sdk.internal.Transaction;
import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

public final class FindReservationsCallback implements Function1 {
    public final int type;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFindReservationsListener listener;

    public FindReservationsCallback(ZDKDortanexManager manager, DortanexManager.OnFindReservationsListener listener, int type){
        this.type = type;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Types 0 and 1 both expect a Throwable; any other value expects a Transaction.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleFindReservationsError(this.manager, this.listener, (Throwable)o);
            case 1:
                return ZDKDortanexManager.handleFindReservationsPollError(this.manager, this.listener, (Throwable)o);
            default:
                return ZDKDortanexManager.handleFindReservationsTransaction(this.manager, this.listener, (Transaction)o);
        }
    }
}
