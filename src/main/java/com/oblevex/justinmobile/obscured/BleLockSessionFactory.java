/*
 * Callers get only the BleLockSession interface; every create call returns a new BleProtocolState
 * for the given service and peripheral.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

public final class BleLockSessionFactory {

    private BleLockSessionFactory() {
    }

    /**
     * A session that connects to the lock, learns its protocol version and opens it.
     */
    public static BleLockSession create(Context context, JustinBleService service, BlePeripheral peripheral) {
        return new BleProtocolState(context, service, peripheral);
    }
}
