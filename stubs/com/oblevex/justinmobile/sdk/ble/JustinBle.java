/*
 * Stand-in for the public facade of the oblevex JustIN Mobile SDK (com.oblevex.justinmobile.sdk.ble
 * .JustinBle), which is not in the repository and not served. Only the members the app calls.
 *
 * The lock is a BLE device, and no lock is ever in range here: like the SDK's own engine
 * (obscured/JustinBleLockOpener: one 10 s deadline over scan, connect and retries, results posted
 * on the main thread), an opening reports onFailure(JustinException 410, timeout) 10 s after it
 * started, and a second opening while one runs fails at once with 401.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.content.Context;
import android.os.Handler;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

public class JustinBle {
    private static final int GLOBAL_PROCESS_TIMEOUT = 10000;
    private static JustinBle instance;

    private final Handler mainHandler;
    private boolean running;

    private JustinBle(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static synchronized JustinBle getInstance(Context context) {
        if (instance == null) instance = new JustinBle(context.getApplicationContext());
        return instance;
    }

    public synchronized void startOpening(MobileKey key, final IJustinBleResultAndDiscoverCallbacks callbacks)
            throws JustinException {
        if (running) throw new JustinException(401);
        running = true;
        // The scan finds no peripheral before the deadline.
        mainHandler.postDelayed(() -> {
            synchronized (JustinBle.this) {
                running = false;
            }
            callbacks.onFailure(new JustinException(410));
        }, GLOBAL_PROCESS_TIMEOUT);
    }
}
