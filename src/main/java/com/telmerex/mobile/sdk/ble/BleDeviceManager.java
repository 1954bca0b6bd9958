package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Holds the device of the current session and, after disconnect, keeps its UUID.
 */
public class BleDeviceManager {
	
	private static BleLogger LOG = BleLogger.getInstance();

	/**
	 * Debug/Display Tag
	 */
	private static String TAG = "BluetoothDeviceManager";
	
	/**
	 * Current device that is used during a session
	 */
	private BleDevice currentDevice = null;

	/**
	 * UUID should be fixed during a session
	 */
	private UUID currentUuid = null;
	public void connect(final BluetoothDevice device) {

		this.currentDevice = new BleDevice(device);
		// A new connection drops the UUID kept from the previous device.
		this.currentUuid = null;
	}

	/**
	 * Releases the current device and keeps its UUID
	 */
	public void disconnect() {

		if (this.currentDevice == null) {
			return;
		}
		
		// copy UUID for later re-use
		this.currentUuid = this.currentDevice.getUuid();
		// Reset Current Device
		this.currentDevice.clear();
		this.currentDevice = null;
	}

	public UUID getUuid() {
		return this.currentUuid;
	}
	public void setCurrentDevice(final BleDevice device) {
		this.currentDevice = device;
		this.currentUuid = null;
	}
	
	public BleDevice getCurrentDevice() {
		return this.currentDevice != null ? this.currentDevice : null;
	}
}
