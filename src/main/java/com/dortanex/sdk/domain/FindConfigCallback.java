/*
 * Adapts a Kotlin one-argument function to the result of fetching the reservation-find
 * configuration through ZDKDortanexManager. Each call hands the fixed manager and listener, plus
 * the argument, to an error handler or a data handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class FindConfigCallback implements Function1 {
    public final int variant;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchReservationFindConfigurationListener listener;

    public FindConfigCallback(ZDKDortanexManager manager, DortanexManager.OnFetchReservationFindConfigurationListener listener, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 expects a Throwable for the error handler; every other value expects the configuration
        // as a String.
        switch (variant) {
            case 0:
                return ZDKDortanexManager.handleReservationFindConfigError(manager, listener, (Throwable) value);
            default:
                return ZDKDortanexManager.handleReservationFindConfigData(manager, listener, (String) value);
        }
    }
}
