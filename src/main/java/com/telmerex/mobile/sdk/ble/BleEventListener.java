/*
 * Receives scan results and the outcome of starting a scan or an advertisement from the scanning
 * and advertising layer.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseSettings;

public interface BleEventListener {

	// callback for GATT Server Socket
	public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);
	public void onStartSuccess(AdvertiseSettings settingsInEffect);
	public void onStartFailure(final int errorCode);
	public void onScanStatus(final int status);
}
