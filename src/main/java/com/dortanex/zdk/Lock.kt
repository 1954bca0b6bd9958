package com.dortanex.zdk

/**
 * A door that can also be opened over BLE.
 */
interface Lock : Door {
    /**
     * Initiates the Ble unlock procedure, handles all the operations and notifies the listener
     * about the result.
     *
     * @param listener The listener to get notified about the unlock procedure result.
     */
    fun open(listener: Key.OnUnlockListener)
}
