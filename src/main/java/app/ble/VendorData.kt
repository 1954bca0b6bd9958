package app.ble

/** The vendor part of a reader's advertisement. */
class VendorData(val bytes: ByteArray)
