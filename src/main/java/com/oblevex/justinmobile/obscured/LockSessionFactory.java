package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.IntentFilter;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

/**
 * The lock session for the protocol version that a lock reports: 0100 or 0200.
 */
public final class LockSessionFactory {

    private LockSessionFactory() {
    }

    public static boolean isValidVersion(String version) {
        return "0100".equals(version) || "0200".equals(version);
    }

    /**
     * @return the session, or null for a version this SDK doesn't speak
     */
    public static BaseKeyCommand create(String version, Context context, JustinBleService service,
                                        KeyCallback callback, ConnectionState connectionState) {
        if ("0100".equals(version)) {
            return new BleSessionHandler(context, service, callback, connectionState);
        } else if ("0200".equals(version)) {
            return new BleStackController(context, service, callback, connectionState);
        }
        return null;
    }

    /**
     * The GATT events that {@link JustinBleService} broadcasts.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
        filter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE");
        filter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED");
        return filter;
    }
}
