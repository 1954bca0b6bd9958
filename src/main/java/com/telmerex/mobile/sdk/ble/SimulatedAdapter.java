/*
 * Emulates the Bluetooth adapter for emulator runs, answering state, enablement and legacy scan
 * requests from fields set in its constructor.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;

import java.util.UUID;

public final class SimulatedAdapter {
	
	private static final BleLogger LOG = BleLogger.getInstance();
	
	private boolean scanning = false;
	private boolean advertising = false;
	private boolean available = false;
	
	/**
	 * Nothing in this class assigns state after the constructor, so getState reports STATE_OFF and
	 * isEnabled returns false for the object's lifetime.
	 */
	private int state = BluetoothAdapter.STATE_OFF;
	private int timeout = 20;
	private int scanCount = 0;
	private int advCount = 0;
	private int errorCount = 0;
	
	private String deviceName = null;
	private String deviceAddress = null;

	public SimulatedAdapter() {
		this.scanning = false;
		this.state = BluetoothAdapter.STATE_OFF;
		this.timeout = 20;
		this.scanCount = 0;
		this.advertising = false;
		// Consulted by isEnabled only once the state is STATE_ON.
		this.available = true;
		this.advCount = 0;
		this.errorCount = 0;
		this.deviceName = "SIMULATED_DEVICE";
		this.deviceAddress = "DE:AD:BE:EF:00:00";
	}

	public BluetoothLeAdvertiser getAdvertiser() {

		BluetoothLeAdvertiser advertiser = null;

		if (this.getState() == BluetoothAdapter.STATE_ON) {

			if (this.isEnabled()) {
				// TODO implement me?
			}
		}
		return advertiser;
	}

	public BluetoothLeScanner getScanner() {

		BluetoothLeScanner scanner = null;

		if (this.getState() == BluetoothAdapter.STATE_ON) {
			// TODO implement me?
		}
		return scanner;
	}

	public int getState() {
		return this.state;
	}

	public boolean isEnabled() {
		
		// Availability counts only while the state is STATE_ON; any other state yields false.
		if (this.getState() != BluetoothAdapter.STATE_ON) {
			return false;
		}
		return this.available;
	}

	@Deprecated
	public boolean startScan(final ScanCallback2 cb) {
		return this.startScanWithUuids(null, cb);
	}

	@Deprecated
	public boolean startScanWithUuids(final UUID[] uuids, final ScanCallback2 cb) {
		// Succeeds exactly when a callback object is given; the UUID filter is not consulted.
		return cb != null;
	}
	
	@Deprecated
	public void stopScan(final ScanCallback2 cb) {

	}
	
	public interface ScanCallback2 {

	}
}
