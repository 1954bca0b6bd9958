/*
 * Checks Bluetooth before room-key unlocking resumes. If the adapter is on, the fragment's visible
 * action runs at once. If it is off, a dialog with remote-config text asks the user to enable it.
 * A device with no adapter gets neither path.
 */
package com.dortanex.mobile.apps.tellano.view

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class BluetoothEnableDialogAction(private val fragment: RoomKeyFragment) : () -> Unit {
    override fun invoke() {
        val roomKeyVisibleAction = RoomKeyVisibleAction(fragment)
        // This returns null when the device has no Bluetooth adapter, and the let below then does
        // nothing.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        bluetoothAdapter?.let { adapter ->
            if (adapter.isEnabled) {
                roomKeyVisibleAction.invoke()
            } else {
                // Because the dialog cannot be cancelled, back and outside taps leave it open, so
                // the user must pick a button. Cancel only closes it.
                AlertDialog.Builder(fragment.context)
                        .setCancelable(false)
                        .setTitle(Firebase.remoteConfig.getString("dialog_need_bluetooth_enabled_title").replace("\\n", "\n"))
                        .setMessage(Firebase.remoteConfig.getString("dialog_need_bluetooth_enabled_description").replace("\\n", "\n"))
                        .setPositiveButton(Firebase.remoteConfig.getString("dialog_need_bluetooth_enabled_button").replace("\\n", "\n")) { _, _ -> adapter.enable(); roomKeyVisibleAction.invoke() }
                        .setNegativeButton(Firebase.remoteConfig.getString("cancel_action").replace("\\n", "\n")) { _, _ -> }
                        .create()
                        .show()
            }
        }
    }
}
