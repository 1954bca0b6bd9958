/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. What the phone's Bluetooth LE can do.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class BleSupportHelper {
    private BleSupportHelper() {
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBleEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return supportsBle(context) && manager != null && manager.getAdapter() != null
                && manager.getAdapter().isEnabled();
    }

    public static boolean hasBlePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                == PackageManager.PERMISSION_GRANTED;
    }
}
