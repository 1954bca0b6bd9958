/*
 * A seen reader exposes its address, its last-seen record and the status of its last
 * advertisement. The update method folds a new ScanResult into it, and each call supplies the
 * vendor data and RSSI sensitivity to use.
 */
package app.ble

/** A reader seen by the scan, with what its advertisements told. */
interface ScanDevice {
    /** When the reader was last seen, and its rank among the readers in range. */
    interface Record {
        fun lastSeenMillis(): Long

        fun rank(): Int
    }

    /** The flags of the reader's last advertisement. */
    interface Status {
        fun flags(): Flags
    }

    interface Flags {
        fun isBit6Set(): Boolean
    }

    fun address(): String

    fun record(): Record

    fun status(): Status

    fun update(result: ScanResult, vendorData: VendorData, rssiSensitivity: Int)
}
