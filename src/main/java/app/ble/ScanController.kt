/*
 * Collects scan callbacks and receives the scan's start and stop notifications.
 */
package app.ble

/** Keeps the scan's callbacks and is told when the scan starts and stops. */
interface ScanController {
    fun addCallback(callback: ScanCallback2)

    fun onScanStarted()

    fun onScanStopped()
}
