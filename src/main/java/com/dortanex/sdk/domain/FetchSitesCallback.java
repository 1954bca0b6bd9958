/*
 * Wraps a fetch of several sites as a Kotlin Function1 whose invoke forwards the input, with the
 * stored manager and listener, to ZDKDortanexManager.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

public final class FetchSitesCallback implements Function1 {
    public final int type;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchSitesListener listener;

    public FetchSitesCallback(ZDKDortanexManager manager, DortanexManager.OnFetchSitesListener listener, int type){
        this.type = type;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Type 0 handles a Throwable; any other type expects a Site.Data array, not the single
        // Site.Data taken by FetchSiteCallback.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleSitesError(this.manager, this.listener, (Throwable)o);
            default:
                return ZDKDortanexManager.handleSitesData(this.manager, this.listener, (Site.Data[])o);
        }
    }
}
