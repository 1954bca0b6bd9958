/*
 * Opens a GATT connection to a device on Android 8.0 and later, reusing all the session behaviour
 * of MarshmallowGattConnection. It overrides only the connect step, so that the connection
 * request's transport and PHY settings reach the platform call.
 */
package app.ble

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

@TargetApi(Build.VERSION_CODES.O)
internal class Api26GattConnection(
    context: Context,
    config: ConnectionRequest,
    serviceUuids: Map<Int, UuidPair>,
    listener: ConnectionListener,
    characteristicHandler: BleSession,
    callback: BleSession.Listener
) : MarshmallowGattConnection(context, config, serviceUuids, listener, characteristicHandler, callback) {

    /**
     * Uses the five-argument connectGatt overload, which takes both transport and PHY flags.
     */
    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt? = device.connectGatt(
        context, config.autoConnect(), callback, config.transportFlags(), config.physicalFlags()
    )
}
