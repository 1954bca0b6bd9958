/*
 * Adapts a Kotlin one-argument function for an OnFetchQuariDexConfigurationListener. Each call
 * routes the argument, with the fixed manager and listener, to ZDKDortanexManager's
 * guest-configuration error handler or data handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class QuariDexConfigCallback implements Function1 {
    public final int variant;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchQuariDexConfigurationListener listener;

    public QuariDexConfigCallback(ZDKDortanexManager manager, DortanexManager.OnFetchQuariDexConfigurationListener listener, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // 0 expects a Throwable; every other value expects the configuration text as a String.
        switch (variant) {
            case 0:
                return ZDKDortanexManager.handleGuestConfigurationError(manager, listener, (Throwable) value);
            default:
                return ZDKDortanexManager.handleGuestConfigurationData(manager, listener, (String) value);
        }
    }
}
