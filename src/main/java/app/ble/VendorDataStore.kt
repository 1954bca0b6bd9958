/*
 * Every key, whatever its value, maps to the same default instance passed to the constructor.
 */
package app.ble

/** The vendor data of a reader's advertisement by its key; no per-key data is known, so all get the default. */
class VendorDataStore(private val default: VendorData) {
    fun vendorDataFor(key: Int): VendorData = default
}
