/*
 * Three callbacks covering one scanned reader's lifecycle, each given that ScanDevice.
 */
package app.ble

/** Told when a scanned reader appears, changes or is gone. */
interface DeviceListener {
    fun onDeviceAdded(device: ScanDevice)

    fun onDeviceUpdated(device: ScanDevice)

    fun onDeviceRemoved(device: ScanDevice)
}
