/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. Delivers the reader connection events of
 * the SDK's scan to a listener while registered; with no reader in range there are none.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class ReaderConnectionCallback {
    private final Context context;
    private ReaderConnectionListener listener;

    public ReaderConnectionCallback(Context context) {
        this.context = context;
    }

    public synchronized void registerReceiver(ReaderConnectionListener listener) {
        this.listener = listener;
    }

    public synchronized void unregisterReceiver() {
        listener = null;
    }
}
