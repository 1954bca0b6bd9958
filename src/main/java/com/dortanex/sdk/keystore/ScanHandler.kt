/*
 * Contract to start a scan for a device and key, reporting through a listener, and to stop it.
 */
package com.dortanex.sdk.keystore

import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key

interface ScanHandler {
    fun scan(device: Device.Data?, key: Key.Data?, listener: com.dortanex.zdk.Key.OnScanListener?)
    fun stopScan(device: Device.Data?, key: Key.Data?)
}
