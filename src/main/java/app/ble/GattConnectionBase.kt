/*
 * Keeps the context, the BLE profile, the UUID pairs keyed by Int and the session, and forwards
 * session state changes to the session listener. Subclasses decide how a device is connected with
 * a GattCallback, whether the GATT cache is refreshed, and how state changes and GATT updates are
 * handled.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

/**
 * A GATT connection to a reader; one subclass a range of Android versions opens the GATT client
 * as that version allows.
 */
internal abstract class GattConnectionBase(
    val context: Context,
    val config: ConnectionRequest,
    val uuidPairs: Map<Int, UuidPair>,
    listener: ConnectionListener,
    val session: BleSession,
    private val sessionListener: BleSession.Listener
) : GattConnection {
    protected val monitor: ConnectionListener? = listener

    /**
     * Forwards to sessionListener only; the session object itself is not told.
     */
    protected fun updateSessionState(state: SessionState) = sessionListener.onSessionStateChanged(state)

    /**
     * Returns null when no GATT client is opened.
     */
    abstract fun connectGatt(device: BluetoothDevice, callback: GattCallback): BluetoothGatt?

    abstract fun shouldRefreshCache(gatt: BluetoothGatt): Boolean

    abstract fun onStateChanged(connectionState: Int)

    abstract fun onGattUpdate(gatt: BluetoothGatt, status: Int)
}
