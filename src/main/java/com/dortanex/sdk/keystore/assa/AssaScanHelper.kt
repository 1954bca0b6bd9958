/*
 * Checks BLE hardware first, then adapter state and scan permission, and returns the first failing
 * check as a BluetoothState whose errorCode and message describe a failed unlock.
 */
package com.dortanex.sdk.keystore.assa

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Whether this phone can scan for ASSA readers over BLE.
 */
class AssaScanHelper {
    /**
     * errorCode is the unlock error code of a failed attempt (EventLogger: 507 Bluetooth error, 522
     * permission error).
     */
    enum class BluetoothState(val errorCode: Int, val message: String) {
        OK(0, "Bluetooth LE is ready"),
        FAIL_NO_BLE(507, "This device has no Bluetooth LE"),
        FAIL_NO_PERMISSION_OR_DISABLED(522, "Bluetooth is disabled or its permission is not granted");

        companion object {
            fun getBluetoothState(context: Context): BluetoothState {
                // A missing BluetoothManager or adapter counts as no BLE, the same as lacking the
                // LE feature.
                val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
                if (adapter == null || !context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    return FAIL_NO_BLE
                }
                // From Android 12 (API 31) BLE scanning needs BLUETOOTH_SCAN; earlier versions
                // need fine location instead.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_SCAN
                else Manifest.permission.ACCESS_FINE_LOCATION
                // Disabled Bluetooth and a denied permission share code 522, so the returned state
                // cannot tell them apart.
                if (!adapter.isEnabled || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return FAIL_NO_PERMISSION_OR_DISABLED
                }
                return OK
            }
        }
    }
}
