package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Represents a BluetoothDevice that is used for Read/Write operations with GATT
 */
public final class BleDevice {

	private static BleLogger LOG = BleLogger.getInstance();

	/**
	 * Debug/Display Tag
	 */
	private static String TAG = "BluetoothDevice";

	/**
	 * Native Android Bluetooth Device
	 */
	private BluetoothDevice device = null;

	/**
	 * Unique Device UUID that identifies the device
	 */
	private UUID deviceUuid = null;

	/**
	 * Default Constructor for the Device
	 */
	public BleDevice() {
		this(null);
	}

	/**
	 * Constructor for a BluetoothDevice object
	 * 
	 * @param device
	 *            native Android Bluetooth device
	 */
	public BleDevice(final BluetoothDevice device) {
		this.device = device;
		this.generateUuid();
	}

	/**
	 * Generates a specific UUID that can uniquely identify the device
	 */
	private void generateUuid() {
		if (this.device != null) {
			try {
				// A name-based UUID from the address gives the same UUID for the same device every
				// time; when the address cannot be read, a random one is used.
				this.deviceUuid = UUID.nameUUIDFromBytes(this.device.getAddress().getBytes(Charset.defaultCharset()));
			} catch (Exception e) {
				this.deviceUuid = UUID.randomUUID();
			}
		} else {
			this.deviceUuid = UUID.randomUUID();
		}
	}

	public boolean hasDevice() {
		return this.device != null;
	}

	/**
	 * Resets the BleDevice object
	 */
	public void clear() {
		// After clear, hasDevice is false and getUuid returns null.
		this.device = null;
		this.deviceUuid = null;
	}

	/**
	 * Returns the native Bluetooth device reference of the object
	 * 
	 * @return android.bluetooth.BluetoothDevice device object
	 */
	public final BluetoothDevice getDevice() {
		return this.device;
	}

	/**
	 * Returns the generated Device-UUID
	 * 
	 * @return java.util.UUID the unique device identifier
	 */
	public final UUID getUuid() {
		return this.deviceUuid;
	}

	/**
	 * @see java.lang.Object.toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		return builder.append("Bluetooth Device with UUID ").append(this.deviceUuid).toString();
	}
}
