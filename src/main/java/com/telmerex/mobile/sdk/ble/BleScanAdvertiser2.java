package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanCallback;

import com.telmerex.mobile.sdk.ble.BleLibTypes.BleLibMode;
import com.telmerex.mobile.sdk.ble.BleLibTypes.PowerLevel;
import com.telmerex.mobile.sdk.ble.BleTypes.BleState;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Handles the Bluetooth Scanning and Advertising in the Master and Slave role
 * depending on the requested Reader Mode
 * 
 */
public final class BleScanAdvertiser2 implements BleEventListener {

	private static final BleLogger LOG = BleLogger.getInstance();
	
	/**
	 * Scanner object for scanning and advertising
	 */
	private final BleScanAdvertising scanner;

	private BleManager2 controller = null;
	private GattServerManager connection = null;
	/**
	 * List of devices found during scanning
	 */
	private BleDeviceManager deviceManager = null;

	private AdapterWrapper adapter = null;

	/**
	 * RSSI value to configure the Distance for presenting the Smart-Phone
	 */
	private int rssiThreshold;

	/**
	 * Current reader mode (Master or Slave)
	 */
	private BleLibMode mode;
	private PowerLevel powerLevel;

	public BleScanAdvertiser2(final BleManager2 controller, final BleDeviceManager deviceManager, final AdapterWrapper adapter,
			final GattServerManager connection, final BleLibMode mode, final PowerLevel level) {

		this.adapter = adapter;
		// Scan results weaker than this RSSI, in dBm, are ignored; -70 is the default until
		// setRssiThreshold changes it.
		this.rssiThreshold = -70;
		this.connection = connection;
		this.controller = controller;
		this.deviceManager = deviceManager;
		this.mode = mode;
		this.powerLevel = level;

		this.scanner = new BleScanAdvertiser(adapter, this);
	}

	/**
	 * Only stops a running scan; scanMaster starts the next scan.
	 */
	private void startMaster() {
		this.scanner.stopScan();
	}

	private void startSlave() {
		this.scanner.stopAdvertising();
	}


	/*
	 * Connects the GATT server to the current device
	 */
	private boolean connectDevice() {

		BleDevice device = this.deviceManager.getCurrentDevice();
		// getCurrentDevice can return null before any device was connected, so this check assumes
		// one exists.
		if (!device.hasDevice()) {
			return false;
		}
		// check if the server can connect
		if (!this.connection.isServerOpen()) {
			return false;
		}
		try {
			return this.connection.connect(device);
		} catch (GattException e) {

			// change to error state
			try {
				// A GATT failure is reported as Disconnected, so processState turns it into Idle
				// and scanning resumes.
				this.controller.setState(BleState.BleStateDisconnected);
			} catch (BleException2 e1) {
				this.controller.forceState(BleState.BleStateErrorGeneral);
			}
		}
		return false;
	}

	public void setMode(final BleLibMode mode) {
		this.mode = mode;
	}

	public int getRssiThreshold() {
		return this.rssiThreshold;
	}

	/**
	 * Finish the current connection to a remote device
	 * 
	 * @throws GattException
	 */
	public void finishConnection() throws GattException {

		// check if we have a valid connection
		try {
			BleDevice device = this.deviceManager.getCurrentDevice();
			if((device != null) && device.hasDevice()){
				this.connection.disconnect();
			}
		} catch (Exception e) {
			throw new GattException(e);
		} finally {
			// The connection is reset even when disconnecting fails.
			this.connection.reset();
		}
	}
	
	public void setPowerLevel(PowerLevel level) {
		this.powerLevel = level;
	}
	
	public PowerLevel getPowerLevel() {
		return this.powerLevel;
	}
	public void applyMode() {

		// Modes other than Master and Slave do nothing.
		switch (this.mode) {
		case BleLibModeMaster:
			this.startMaster();
			break;
		case BleLibModeSlave:
			this.startSlave();
			break;
		}
	}
	
	public void ensureMaster() {
		if (this.mode == BleLibMode.BleLibModeMaster) {
			this.startMaster();
		}
	}
	
	public void refresh() {
		this.applyMode();
	}
	
	private boolean scanMaster(final ArrayList<UUID> uuid) throws BleException2 {
		
		
		// Scanning state is set right away on success; failure goes straight to the general error.
		boolean result = this.scanner.startScan(uuid);
		if (result) {
			this.controller.setState(BleState.BleStateScanning);
		} else {
			this.controller.setState(BleState.BleStateErrorGeneral);
		}
		return result;
	}

	private boolean scanSlave(final ArrayList<UUID> uuid) throws BleException2 {
		
		try {
			return this.scanner.startAdvertising(uuid, this.powerLevel);
		} catch (UnsupportedOperationException e) {
			throw new BleException2(e);
		}
	}

	public void setRssiThreshold(final int rssiThreshold) {
		this.rssiThreshold = rssiThreshold;
	}
	
	/**
	 * Starts scanning for Telmerex Readers or Smart-Phones with the given Service
	 * UUIDs
	 * 
	 * @param uuid
	 *            Service UUIDs to use for scanning or advertising
	 * @throws BleException2
	 *             If an error occurred
	 */
	public boolean startScanning(final ArrayList<UUID> uuid) throws BleException2 {

		boolean result = false;
		switch (this.mode) {
		case BleLibModeMaster:
			this.startMaster();
			result = this.scanMaster(uuid);

			break;
		case BleLibModeSlave:
			result = this.scanSlave(uuid);
			break;
		}
		return result;
	}

	/**
	 * @see BleEventListener.onStartFailure
	 */
	@Override
	public void onStartFailure(final int errorCode) {

		boolean isOk = false;

		switch (errorCode) {
		case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
		case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
			isOk = true;
			break;
		default:
			// codes beyond the known failure codes are not treated as errors
			isOk = errorCode > AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED;
			break;
		}
		try {
			if (isOk) {
				this.controller.setState(BleState.BleStateAdvertising);
			} else {
				this.controller.forceState(BleState.BleStateErrorGeneral);
			}
		} catch (BleException2 e) {
			// Error State und stop
			this.controller.forceState(BleState.BleStateErrorGeneral);
		}

	}

	/**
	 * @see BleEventListener.onStartSuccess
	 */
	@Override
	public void onStartSuccess(final AdvertiseSettings advSettings) {

		try {
			this.controller.setState(BleState.BleStateAdvertising);
		} catch (BleException2 e) {
			// alles Scheiße, wir bleiben im Error-State
			this.controller.forceState(BleState.BleStateErrorGeneral);
		}
	}

	@Override
	public void onScanStatus(final int status) {
		try {
			// Only an already running scan counts as success; every other status is an error.
			if (status == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
				this.controller.setState(BleState.BleStateScanning);
			} else {
				this.controller.forceState(BleState.BleStateErrorGeneral);
			}
		} catch (BleException2 e) {
			// Error State und stop
			this.controller.forceState(BleState.BleStateErrorGeneral);
		}
	}

	@Override
	public void onScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
				
		// check if service is ready
		if (!this.connection.hasEnabledService()) {
			return;
		}
		
		BleState state = BleState.BleStateUnknown;
		try {
			state = this.controller.getState();
		} catch (BleException2 e) {}
			
		// check if we are already connecting, then ignore request
		if (state == BleState.BleStateConnecting) {
			return;
		}
		
		// Check Signal as scanned
		if (rssi < this.rssiThreshold) {
			// Weak signals are ignored while the running scan continues.
			return;
		}

		try {
			// found potential device
			this.scanner.stopScan();
			this.controller.setState(BleState.BleStateConnecting);

			this.deviceManager.connect(device);
			if (!this.connectDevice() && this.controller.getState() == BleState.BleStateConnecting) {
				this.controller.setState(BleState.BleStateDisconnected);
			}

		} catch (BleException2 e) {
			// unexpected Error that must not happen
			return;
		}
	}
}
