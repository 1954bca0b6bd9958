/*
 * Adapts a Guava Function to the outcome of fetching reservations through ZDKDortanexManager.
 * Variant 0 passes a List to handleReservationList, and any other value passes an ErrorType to
 * handleReservationFetchError, both with the fixed manager and listener.
 */
package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.DortanexManager;

import java.util.List;

// Dispatches to the target chosen by variant.
public final class ReservationListFunction implements Function {
    public final int variant;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchReservationListener listener;

    public ReservationListFunction(ZDKDortanexManager manager, DortanexManager.OnFetchReservationListener listener, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object data) {
        // Here 0 is the success path, whereas in many sibling callbacks 0 is the error path.
        if (this.variant != 0) {
            return ZDKDortanexManager.handleReservationFetchError(manager, listener, (ErrorType) data);
        }
        return ZDKDortanexManager.handleReservationList(manager, listener, (List) data);
    }
}
