/*
 * Process-wide singleton that lazily builds one JustinBleLockOpener and forwards each opening
 * request to it, wrapping the given key in a retriever that always returns that same key.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.content.Context;

import com.oblevex.justinmobile.obscured.JustinBleLockOpener;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * The SDK's entry point: opens the closest lock with a mobile key over BLE. Results come on the main
 * thread through the callbacks.
 */
public class JustinBle {
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static JustinBle instance;

    private final Context context;
    private JustinBleLockOpener opener;

    private JustinBle(Context context) {
        this.context = context;
    }

    public static synchronized JustinBle getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's own, which may be an
            // activity.
            instance = new JustinBle(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Scans for a lock and opens it with the key, with the default opening parameters.
     *
     * @throws JustinException 404 when the app lacks the Bluetooth permissions
     */
    public synchronized void startOpening(final MobileKey key, IJustinBleResultBaseCallbacks callbacks)
            throws JustinException {
        // Built on the first opening and reused, so every later opening goes through the same
        // opener.
        if (opener == null) {
            opener = new JustinBleLockOpener(context);
        }
        opener.handleStartOpening(new IJustinBleMobileKeyRetriever() {
            @Override
            public MobileKey retrieve() {
                return key;
            }
        }, callbacks, null);
    }
}
