/*
 * The init block queues the first tick, so expiry starts as soon as the scanner is built. Each
 * tick calls expiry with null and then posts itself again after interval.
 */
package app.ble

/**
 * Runs the expiry of stale readers on the scan's handler queue every [interval] milliseconds
 * until it is paused or halted.
 */
class DeviceScanner(
    private val queue: ConnectionConfig,
    private val expiry: PeripheralExpiryTask<*>,
    private val interval: Long
) {
    private val tick = object : Runnable {
        override fun run() {
            expiry.tick(null)
            queue.postDelayed(this, interval)
        }
    }

    init {
        queue.postDelayed(tick, interval)
    }

    /**
     * Cancels the pending tick; no method here posts it again, and halt does the same.
     */
    fun pauseScan() {
        queue.cancel(tick)
    }

    fun halt() {
        queue.cancel(tick)
    }
}
