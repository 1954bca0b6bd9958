/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. Tells a listener when Bluetooth is switched on or off.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothStateChangeReceiver extends BroadcastReceiver {
    public interface BluetoothStateChangedListener {
        void onBluetoothEnabled();

        void onBluetoothDisabled();
    }

    private final BluetoothStateChangedListener listener;
    private final Context context;
    private boolean registered;

    public BluetoothStateChangeReceiver(BluetoothStateChangedListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registered = true;
        }
    }

    public void unRegister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onBluetoothEnabled();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onBluetoothDisabled();
        }
    }
}
