/*
 * Supplies a device cache's scan cleanup interval, timeout, RSSI sensitivity and default vendor
 * data.
 */
package app.ble

/** The scan settings a device cache works with. */
interface ModeCallback {
    fun scanCleanupInterval(): Long

    fun scanTimeout(): Long

    fun rssiSensitivity(): Int

    fun defaultAdvertisementVendorData(): VendorData
}
