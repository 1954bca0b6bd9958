/*
 * A single callback that carries the new GATT connection status as an Int.
 */
package app.ble

/** Told when the GATT connection to a reader changes state. */
interface ConnectionListener {
    fun notifyStateChanged(status: Int)
}
