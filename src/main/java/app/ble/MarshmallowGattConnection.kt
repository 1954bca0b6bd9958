/*
 * Extends LegacyGattConnection2 and overrides only connectGatt, which uses the overload taking a
 * transport argument, available from API 23, with the request's transport flags.
 */
package app.ble

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

@TargetApi(Build.VERSION_CODES.M)
internal open class MarshmallowGattConnection(
    context: Context,
    config: ConnectionRequest,
    uuidPairs: Map<Int, UuidPair>,
    listener: ConnectionListener,
    session: BleSession,
    sessionListener: BleSession.Listener
) : LegacyGattConnection2(
    context, config, uuidPairs, listener, session, sessionListener
) {

    /**
     * No reflective call follows here; the BluetoothGatt, which may be null, is returned as the
     * platform gives it.
     */
    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt? =
        device.connectGatt(
            context,
            config.autoConnect(),
            callback,
            config.transportFlags()
        )
}
