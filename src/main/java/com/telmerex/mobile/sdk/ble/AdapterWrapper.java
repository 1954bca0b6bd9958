/*
 * Chooses once, when the class loads, between the platform Bluetooth adapter and a
 * SimulatedAdapter for emulator runs. Each scanner, advertiser, state and legacy scan call then
 * goes to whichever of the two the constructor created. Integer adapter states are translated into
 * the library's BleAdapterState enum.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;

import com.telmerex.mobile.sdk.ble.BleTypes.BleAdapterState;

/**
 * This Class wraps the access to the native Adapter class, according to a simulation, if required
 *
 */
public final class AdapterWrapper {

	/**
	 * Evaluated once per class load, so every instance in the process takes the same branch, and
	 * only the matching one of simulator or adapter is ever non-null.
	 */
	private static final boolean SIMULATED = DeviceUtils.isEmulator();

	private SimulatedAdapter simulator = null;
	private BluetoothAdapter adapter = null;
	private BluetoothManager manager = null;

	public AdapterWrapper(final BluetoothManager manager) {
		this.manager = manager;
		if (SIMULATED) {
			this.simulator = new SimulatedAdapter();
		} else {
			this.adapter = manager.getAdapter();
		}
	}

	public BluetoothLeScanner getLeScanner() {
		if (SIMULATED) {
			return this.simulator.getScanner();
		}
		return this.adapter.getBluetoothLeScanner();
	}

	public BluetoothLeAdvertiser getLeAdvertiser() {
		if (SIMULATED) {
			return this.simulator.getAdvertiser();
		}
		return this.adapter.getBluetoothLeAdvertiser();
	}

	public boolean supportsMultipleAdvertisement() {
		if (SIMULATED) {
			// In simulation, multiple-advertisement support is reported exactly when the simulated
			// adapter is enabled, meaning it is in STATE_ON and available.
			return this.simulator.isEnabled();
		}
		return this.adapter.isMultipleAdvertisementSupported();
	}

	public BleAdapterState getAdapterState() {

		// Kept for any adapter state value that none of the four cases below matches.
		BleAdapterState result = BleAdapterState.BleAdapterStateUnknown;

		// Example: STATE_TURNING_ON from either source yields BleAdapterStateTurningOn, and the
		// simulator's initial STATE_OFF yields BleAdapterStateOff.
		switch (SIMULATED ? this.simulator.getState() : this.adapter.getState()) {
		case BluetoothAdapter.STATE_OFF:
			result = BleAdapterState.BleAdapterStateOff;
			break;
		case BluetoothAdapter.STATE_ON:
			result = BleAdapterState.BleAdapterStateOn;
			break;
		case BluetoothAdapter.STATE_TURNING_OFF:
			result = BleAdapterState.BleAdapterStateTurningOff;
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			result = BleAdapterState.BleAdapterStateTurningOn;
			break;
		}
		return result;
	}

	public boolean startLeScan(final BluetoothAdapter.LeScanCallback cb) {

		if (SIMULATED) {
			return this.simulator.startScan(null);
		}
		return this.adapter.startLeScan(cb);
	}

	public void stopLeScan(final BluetoothAdapter.LeScanCallback stopLeScanCallback) {

		if (SIMULATED) {
			this.simulator.stopScan(null);
		} else {
			this.adapter.stopLeScan(stopLeScanCallback);
		}
	}
}
