/*
 * Wraps a single-site fetch as a Kotlin Function1 that forwards its input, with the stored manager
 * and listener, to a ZDKDortanexManager error or data handler.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

public final class FetchSiteCallback implements Function1 {
    public final int type;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnFetchSiteListener listener;

    public FetchSiteCallback(ZDKDortanexManager manager, DortanexManager.OnFetchSiteListener listener, int type){
        this.type = type;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Type 0 handles a Throwable; any other type expects one Site.Data object.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleFetchSiteError(this.manager, this.listener, (Throwable)o);
            default:
                return ZDKDortanexManager.handleSiteData(this.manager, this.listener, (Site.Data)o);
        }
    }
}
