/*
 * Opens a GATT connection for code targeting KitKat on top of GattConnectionBase. Cache refresh is
 * turned off, and the state and update hooks leave the connection unchanged. connectGatt connects
 * with the request's autoConnect flag and the given callback. It then calls a no-argument method
 * on the returned BluetoothGatt by reflection, ignoring any failure.
 */
package app.ble

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.LoggerFactory

@TargetApi(Build.VERSION_CODES.KITKAT)
internal open class LegacyGattConnection(
    context: Context,
    config: ConnectionRequest,
    uuidPairs: Map<Int, UuidPair>,
    listener: ConnectionListener,
    session: BleSession,
    sessionListener: BleSession.Listener
) : GattConnectionBase(
    context, config, uuidPairs, listener, session, sessionListener
) {

    private val LOG = LoggerFactory.getLogger(LegacyGattConnection::class.java)!!

    /**
     * Returns false for every gatt, with no check of its state.
     */
    override fun shouldRefreshCache(gatt: BluetoothGatt) = false

    override fun onStateChanged(connectionState: Int) {
        // The decoded value is discarded
        StringDecoder.decode("", '-', '\u0004')
    }

    override fun onGattUpdate(gatt: BluetoothGatt, status: Int) {
        // Intentionally empty
    }

    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt? {
        val gatt = device.connectGatt(
            context,
            config.autoConnect(),
            callback
        )
        // The reflective call runs before the gatt is returned, so the caller only receives it
        // after that call has run or failed.
        invokeHiddenGattMethod(gatt)
        return gatt
    }

    // Invokes a hidden BluetoothGatt method by reflection
    private fun invokeHiddenGattMethod(gatt: BluetoothGatt) {
        try {
            // Takes the runtime class, so a platform subclass of BluetoothGatt is searched as
            // well.
            val clazz: Class<out BluetoothGatt> = gatt.javaClass
            // getMethod with no parameter types finds only a public no-argument method, inherited
            // ones included; a missing name throws NoSuchMethodException, which the catch below
            // absorbs.
            val hiddenMethod = clazz.getMethod(StringDecoder.decodeWithOffset("", '\u00e4', ',', '\u0000'))
            hiddenMethod.invoke(gatt)
        } catch (e: Exception) {
            // Failures of the reflective call are ignored
        }
    }

}
