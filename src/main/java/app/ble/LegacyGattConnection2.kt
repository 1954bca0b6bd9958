/*
 * Manages a GATT connection on Lollipop and later as a subclass of LegacyGattConnection. It
 * optionally negotiates the MTU, requests a connection priority when one is given, and forwards
 * state changes to the monitor. It connects with only the auto-connect flag, leaving out transport
 * and PHY settings.
 */
package app.ble

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.LoggerFactory

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal open class LegacyGattConnection2(
    context: Context,
    config: ConnectionRequest,
    serviceUuids: Map<Int, UuidPair>,
    listener: ConnectionListener,
    characteristicHandler: BleSession,
    callback: BleSession.Listener
) : LegacyGattConnection(context, config, serviceUuids, listener, characteristicHandler, callback) {

    private val logger = LoggerFactory.getLogger(LegacyGattConnection2::class.java)!!

    /**
     * Returns the boolean from requestMtu when MTU negotiation is configured, after marking the
     * session as requesting an MTU update. It returns false otherwise.
     */
    override fun shouldRefreshCache(gatt: BluetoothGatt) = if (config.shouldNegotiateMtu()) {
        updateSessionState(SessionState.REQUESTING_MTU_UPDATE)
        gatt.requestMtu(517)
    } else false

    override fun onStateChanged(status: Int) {
        // Does nothing when no monitor is set.
        monitor?.notifyStateChanged(status)
    }

    override fun onGattUpdate(gatt: BluetoothGatt, priority: Int) {
        // A priority of -1 means no priority request is made and the session state stays
        // unchanged.
        if (priority != -1) {
            GattErrors.connectionPriorityToString(priority)
            updateSessionState(SessionState.REQUEST_CONNECTION_PRIORITY)
            gatt.requestConnectionPriority(priority)
        }
    }

    override fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt? =
        device.connectGatt(context, config.autoConnect(), callback)
}
