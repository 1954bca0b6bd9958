/*
 * An immutable pair of a reader address and a vendor key, read through plain getters.
 */
package app.ble

/** One advertisement seen by the scan: the reader's address and the key of its vendor data. */
class ScanResult(private val address: String, private val vendorKey: Int) {
    fun address() = address

    fun vendorKey() = vendorKey
}
