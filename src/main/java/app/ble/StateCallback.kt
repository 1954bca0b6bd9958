/*
 * A listener for a scan's life: start, state change, first device, and active, idle or empty
 * range.
 */
package app.ble

/** Told how a BLE scan goes: started, changed, and whether readers are in range. */
interface StateCallback {
    fun onStateUpdate()

    fun onBleStarted()

    fun onFirstDevice()

    fun onActive()

    fun onIdle()

    fun onEmpty()
}
