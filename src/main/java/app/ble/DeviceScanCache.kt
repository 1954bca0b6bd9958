/*
 * Keeps scanned devices keyed by address and counts those whose status flags have bit 6 set.
 * Changes are reported to a DeviceListener and a StateCallback. upsertDevice adds or updates
 * entries from scan results, expireStale drops stale ones, and subclasses build and present
 * entries.
 */
package app.ble

import java.util.Collections

abstract class DeviceScanCache<T : ScanDevice>(
    private val settings: ModeCallback,
    connectionConfig: ConnectionConfig,
    private val listener: DeviceListener,
    private val handler: StateCallback,
) {
    /**
     * Number of stored devices with bit 6 set; upsertDevice and expireStale adjust it, and clear
     * resets it.
     */
    private var activeCount = 0
    private val logger = org.slf4j.LoggerFactory.getLogger(DeviceScanCache::class.java)!!
    private val devices = Collections.synchronizedMap(mutableMapOf<String, T>())
    private val expiryTask = PeripheralExpiryTask(devices, ::expireStale)
    private val scanner = DeviceScanner(connectionConfig, expiryTask, settings.scanCleanupInterval())
    private val vendorDataStore = VendorDataStore(settings.defaultAdvertisementVendorData())

    /**
     * Removes devices that were not seen within the scan timeout and notifies the listener.
     */
    fun expireStale(now: Long) {
        val empty = devices.isEmpty()
        // Example: timeout 30000 at now 100000 gives cutoff 70000, so a device last seen at 69999
        // is removed.
        val cutoff = now - settings.scanTimeout()
        devices.entries.removeAll { (_, device) ->
            if (cutoff > device.record().lastSeenMillis()) {
                if (device.status().flags().isBit6Set()) {
                    activeCount--
                    if (activeCount < 1) handler.onIdle()
                }
                listener.onDeviceRemoved(wrapDevice(device))
                true
            } else {
                false
            }
        }

        // onEmpty fires only when this pass emptied a map that had entries.
        if (devices.isEmpty() && !empty) {
            handler.onEmpty()
        }
    }

    private fun stopScanner() {
        scanner.pauseScan()
    }

    /**
     * Devices ordered by descending rank.
     */
    fun getSortedDevices() =
        devices.values.sortedWith(DeviceOrderComparator())

    /**
     * Adds or updates the device for a scan result and notifies the listener.
     */
    fun upsertDevice(result: ScanResult): T {
        val empty = devices.isEmpty()
        val address = result.address()
        val vendorData = vendorDataStore.vendorDataFor(result.vendorKey())
        var isNew = false
        // A missing address creates and stores the device; isNew then selects onDeviceAdded over
        // onDeviceUpdated.
        val device: T = devices[address] ?: createDevice(address, vendorData).also {
            isNew = true
            devices[address] = it
        }
        // A new device counts as inactive before update, so if update sets bit 6 the count rises
        // by one.
        val wasActive = !isNew && device.status().flags().isBit6Set()
        device.update(result, vendorData, settings.rssiSensitivity())
        if (device.status().flags().isBit6Set() != wasActive) {
            if (wasActive) activeCount-- else activeCount++
        }

        // empty was read before the insert, so this fires when this call filled an empty map.
        if (empty) handler.onFirstDevice()

        if (activeCount > 0) {
            handler.onActive()
        } else {
            handler.onIdle()
        }

        val finalDevice = wrapDevice(device)
        if (isNew) {
            listener.onDeviceAdded(finalDevice)
        } else {
            listener.onDeviceUpdated(finalDevice)
        }
        return finalDevice
    }

    abstract fun wrapDevice(device: T): T

    abstract fun createDevice(address: String, vendorData: VendorData): T

    open fun clear() {
        devices.clear()
        activeCount = 0
    }

    /**
     * Matches ignoring case, unlike the exact-key map lookup in upsertDevice, by scanning all
     * values.
     */
    fun findByAddress(address: String): T? = devices.values.find {
        it.address().equals(address, ignoreCase = true)
    }

    open fun reset() {
        scanner.halt()
        stopScanner()
    }

    open fun stopScan() {
        scanner.halt()
    }

    class DeviceOrderComparator<T : ScanDevice> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Arguments are swapped so higher rank sorts first.
            return compareValues(o2.record().rank(), o1.record().rank())
        }
    }
}
