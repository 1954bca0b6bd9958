/*
 * Drives the library's BLE lifecycle. The constructor wires up an AdapterWrapper, a shared
 * BleDeviceManager, a GattServerManager that reports back through this class as its
 * GattServerListener, and a BleScanAdvertiser2, then listens for adapter state broadcasts.
 * updateAdapterState turns a changed adapter state into a library BleState. processState does the
 * work for that state, advances some states, notifies the BleCallback, and starts scanning or
 * advertising once the manager is idle with an enabled service. GATT events and the advertiser
 * re-enter processState through setState and forceState, and shutdown resets the GATT side before
 * unregistering the receiver.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telmerex.mobile.sdk.ble.BleLibTypes.BleLibMode;
import com.telmerex.mobile.sdk.ble.BleLibTypes.PowerLevel;
import com.telmerex.mobile.sdk.ble.BleTypes.BleAdapterState;
import com.telmerex.mobile.sdk.ble.BleTypes.BleConnectionState;
import com.telmerex.mobile.sdk.ble.BleTypes.BleState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class BleManager2 implements GattServerListener {

	private static final BleLogger log = BleLogger.getInstance();
	
	private AdapterWrapper adapter = null;
	private Context context = null;
	private BluetoothManager bluetoothManager = null;
	private BleDeviceManager deviceManager = null;

	private BleScanAdvertiser2 advertiser = null;
	private GattServerManager gattManager = null;

	private BleCallback callback = null;
	private BleState state = null;
	
	/**
	 * Last adapter state seen; updateAdapterState compares against it, so only a real change
	 * triggers any work.
	 */
	private BleAdapterState adapterState;
	
	private BleLibMode currentMode;
	/**
	 * Mode asked for through setMode; it is applied only inside updateAdapterState, when the
	 * adapter state changes to On.
	 */
	private BleLibMode requestedMode = null;
	
	private PowerLevel powerLevel;
	/**
	 * Holds at most one UUID, replaced by setScanUuid and passed to every startScanning call.
	 */
	private ArrayList<java.util.UUID> scanUuids = null;

	private boolean leSupported = false;
	
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		// Callback Handler for Broadcast Messages
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent != null) {

				final String action = intent.getAction();
				if (action != null) {
					// Only adapter state-change broadcasts are acted on, and processState runs
					// only when the adapter state really differs from the last one seen; failures
					// from it are dropped here.
					if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
						// handle new State
						if (BleManager2.checkAdapterState(BleManager2.this)) {
							try {
								BleManager2.handleAdapterState(BleManager2.this);
							} catch (BleException2 e) {
								// Ignored
							}
						}
					}
				}
			}
		}
	};

	public static boolean checkAdapterState(final BleManager2 manager) {
		return manager.updateAdapterState();
	}
	
	public static void handleAdapterState(final BleManager2 manager) throws BleException2 {
		manager.processState();
	}
	
	/**
	 * Constructor for the main Bluetooth LE Controller for the communication with
	 * Readers
	 * 
	 * @param context
	 *            Android Application Context
	 * @param callback
	 *            Callback object for Events
	 * @throws BleException2
	 *             BLE Error
	 */
	public BleManager2(final Context context, final BleCallback callback) throws BleException2 {
		this.context = context;

		if (this.context == null) {
			throw new BleException2("Context not valid");
		}

		this.scanUuids = new ArrayList<UUID>(1);

		// Check Bluetooth Settings and state
		this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (this.bluetoothManager == null) {
			throw new BleException2("No Bluetooth Support found");
		}

		// Initialize the Worker Classes
		this.adapter = new AdapterWrapper(this.bluetoothManager);
		// The same device manager goes to both the GATT manager and the advertiser, so both see
		// one current device.
		this.deviceManager = new BleDeviceManager();
		this.gattManager = new GattServerManager(this.context, this.bluetoothManager, this.adapter, this.deviceManager,
				this);

		// Register for Bluetooth State Change events
		this.context.registerReceiver(this.stateReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

		// Set Object members
		this.callback = callback;
		if (this.callback == null) {
			throw new BleException2("Callback Object is not valid");
		}
		this.currentMode = BleLibMode.BleLibModeMaster;
		this.powerLevel = BleLibTypes.PowerLevel.BleLibPowerLevelHigh;

		this.state = BleState.BleStateWaitForRadio;

		this.adapterState = BleAdapterState.BleAdapterStateUnknown;

		// check if package supports BLE
		this.leSupported = this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");

		this.advertiser = new BleScanAdvertiser2(this, this.deviceManager, this.adapter, this.gattManager, this.currentMode, this.powerLevel);
	}

	/**
	 * When the GATT manager has no enabled service left, processing BleStateDisabled calls
	 * applyMode, which stops scanning in master mode or advertising in slave mode.
	 */
	private void checkBleEnabled() throws BleException2 {
		if (!this.gattManager.hasEnabledService()) {
			// no enabled service available, reinitialize
			this.state = BleState.BleStateDisabled;
			this.processState();
		}
	}

	private void refreshScan() throws BleException2, BleException {
		this.gattManager.completeEnabling();
		if (this.gattManager.hasEnabledService()) {
			this.advertiser.startScanning(this.scanUuids);
		}
	}
	
	/**
	 * Updates the Adapter State and the internal state of the library
	 * 
	 * @return true, if states were changed, false otherwise
	 */
	private boolean updateAdapterState() {

		boolean isChanged = false;

		final BleAdapterState newState = this.adapter.getAdapterState();
		if (newState != this.adapterState) {

			isChanged = true;

			this.adapterState = newState;
			// Without LE support, every adapter change maps to BleStateErrorNotSupported and the
			// mode is never switched.
			if (!this.isLeSupported()) {
				this.state = BleState.BleStateErrorNotSupported;
			} else {
				switch (newState) {
				case BleAdapterStateOn:
					// check if mode must be set
					if (this.requestedMode != null && this.currentMode != this.requestedMode) {
						// The requested mode is applied only when it differs from the current one
						// and isModeAvailable accepts it. Otherwise the old mode stays and no
						// onModeChanged is sent, but the state still becomes ready.
						if (this.isModeAvailable(this.requestedMode)) {
							this.currentMode = this.requestedMode;

							// Both the advertiser and the GATT manager receive the new mode before
							// the listener hears of it.
							this.advertiser.setMode(this.currentMode);
							this.gattManager.setMode(this.currentMode);

							// inform listener
							if (this.callback != null) {
								this.callback.onModeChanged(this.currentMode);
							}
						}
					}

					this.state = BleState.BleStateBleAdapterReady;
					break;
				case BleAdapterStateOff:
					// An Off that did not follow TurningOff becomes TurningOffForced; an Off that
					// follows TurningOff becomes ErrorNotActivated.
					if (this.state != BleState.BleStateTurningOff) {
						this.state = BleState.BleStateTurningOffForced;
					} else if (this.state == BleState.BleStateTurningOffForced) {
						isChanged = true; // stay in force state
					} else {
						this.state = BleState.BleStateErrorNotActivated;
					}
					break;
				case BleAdapterStateTurningOn:
					this.state = BleState.BleStateWaitForRadio;
					break;
				case BleAdapterStateTurningOff:
					this.state = BleState.BleStateTurningOff;
					break;
				default:
					break;
				}
			}
		}
		return isChanged;
	}
	
	private void processState() throws BleException2 {
		
		// Unknown means keep the current state; only some cases below choose a successor.
		BleState newState = BleState.BleStateUnknown;
		
		try {
			switch (this.state) {
			// Unlike the forced and reset cases, nothing here is caught locally, so any failure
			// leaves the remaining steps undone and is rethrown as BleException2.
			case BleStateTurningOff:
				this.gattManager.handleAdapterOff();
				this.advertiser.refresh();
				this.advertiser.finishConnection();
				// always at last
				this.gattManager.closeServer();

				break;
			// Shutdown sequence is different for Reset and TurnOffForced (also called by user)
			case BleStateTurningOffForced:
				try {
					this.gattManager.handleAdapterOff();
					this.advertiser.refresh();
				} catch (GattException e) {
					// ignored, the server is closed in any case
				} finally {
					// always at last
					this.gattManager.closeServer();
				}
				// Set directly rather than through newState, so listeners are told
				// ErrorNotActivated, not TurningOffForced.
				this.state = BleState.BleStateErrorNotActivated;
 
				break;
			case BleStateReset:
				try {
					this.gattManager.disableEnabledServices();
					this.advertiser.refresh();
					this.advertiser.finishConnection();
					this.gattManager.closeServer();
				} catch (GattException e) {
					// ignored, the server is closed in any case
				} finally {
					this.gattManager.closeServer();
				}
				newState = BleState.BleStateWaitForRadio;
				break;
			case BleStateDisabled:
				this.advertiser.applyMode();
				break;
			case BleStateConnected:
				// ensureMaster stops scanning only in master mode; in slave mode advertising is
				// left as it is.
				this.advertiser.ensureMaster();
				this.gattManager.clearCurrent();
				break;
			case BleStateBleAdapterReady:
				this.gattManager.openServer();
				// The stored state stays InitDone until processState runs again with it unchanged,
				// which then moves it to Idle.
				newState = BleState.BleStateInitDone;
				break;
			case BleStateInitDone:
				newState = BleState.BleStateIdle;
				break;
			}

			// check if it is really a new state
			if (newState != BleState.BleStateUnknown) {
				this.state = newState;
			}

			// Listeners are notified after the successor state is applied, so they see
			// BleStateInitDone rather than BleStateBleAdapterReady, for example.
			if (this.callback != null) {
				this.callback.onStateChanged(this.state);
			}
			// reverse settings for handling specific operation types
			if (this.state == BleState.BleStateDisconnected) {
				// A disconnect is reported to the listener but stored as Idle, so the check below
				// restarts scanning. Example: onConnectionStateChanged(Disconnected) matches no
				// switch case, the callback sees Disconnected, and the state becomes Idle. With an
				// enabled service, startScanning then calls setState(BleStateScanning) in master
				// mode, re-entering this method.
				this.state = BleState.BleStateIdle;
			}

			if (this.state == BleState.BleStateIdle && this.isServiceReady()) {
				this.advertiser.startScanning(this.scanUuids);
			}
		} catch (GattException e) {
			// Each caught type, including any runtime exception, ends up wrapped in BleException2
			// with the original as its cause.
			throw new BleException2(e);
		} catch (BleCharacteristicException e) {
			throw new BleException2(e);
		} catch (BleServiceException e) {
			throw new BleException2(e);
		} catch (Exception e) {
			throw new BleException2(e);
		}
	}
	public boolean isBluetoothOn() {
		return this.adapter.getAdapterState() == BleAdapterState.BleAdapterStateOn;
	}

	public boolean isServiceReady() {
		return this.gattManager.hasEnabledService();
	}

	/**
	 * Returns the Bluetooth LE reader mode (Master/Slave)
	 * 
	 * @return BleLibMode The Bluetooth LE Mode
	 */
	public BleLibMode getMode() {
		return this.currentMode;
	}

	public BleLibTypes.PowerLevel getPowerLevel() {
		return this.advertiser.getPowerLevel();
	}

	public int getRssiThreshold() {
		return this.advertiser.getRssiThreshold();
	}
	
	public void resetServices() {
		this.gattManager.removeAllServices();
	}
	
	public List<BleService> getServices() {
		return this.gattManager.getServices();
	}
	
	public void refreshServices() throws BleException2, BleException {
		this.gattManager.enablePendingServices();
	}
	
	/**
	 * Returns the Adapter UUID of the current Connection
	 * 
	 * @return UUID adapter UUID
	 */
	public UUID getDeviceUuid() {
		return this.gattManager.getCurrentUuid();
	}
	
	public BleState getState() throws BleException2 {
		return this.state;
	}

	public void setMode(final BleLibMode mode) throws BleException2 {
		// Example: if the adapter is already On and adapterState has already recorded On,
		// updateAdapterState returns false and nothing is processed. The request then waits for
		// the adapter's next change to On.
		this.requestedMode = mode;
		if (this.updateAdapterState()) {
			this.processState();
		}
	}
	/**
	 * Checks if the current Device supports LE
	 * 
	 * @return true, if LE is supported
	 */
	public boolean isLeSupported() {
		// simulation returns always true
		if (DeviceUtils.isEmulator()) {
			// On an emulator, LE counts as supported regardless of the package manager check.
			return true;
		}
		return this.leSupported;
	}

	public boolean enableService(final UUID destination) throws BleException2, GattException {
		return this.gattManager.enableService(destination);
	}

	public void shutdown() throws BleException2 {
		// Reset disables services, ends any connection, closes the server and leaves the state at
		// BleStateWaitForRadio, all before the broadcast receiver is unregistered.
		this.state = BleState.BleStateReset;
		this.processState();

		this.context.unregisterReceiver(this.stateReceiver);
	}

	public void setScanUuid(final UUID uuid) throws BleException2 {
		// Null is rejected; otherwise the list is replaced, so exactly one UUID is used for the
		// next scan or advertisement.
		if (uuid == null) {
			throw new BleException2("Scanning or Adv data must not be null");
		}
		scanUuids.clear();
		scanUuids.add(uuid);
	}

	public void setPowerLevel(final PowerLevel level) {
		this.advertiser.setPowerLevel(level);
	}

	public void setRssiThreshold(final int rssiThreshold) {
		this.advertiser.setRssiThreshold(rssiThreshold);
	}

	public void createService(final UUID uuid, final ArrayList<GattCharacteristicBuffer> characteristics,
				final UUID deviceUuid) throws BleOperationException, BleSetupException {

		// The BleService constructor builds the native GATT service and throws BleSetupException
		// if that fails, before anything is added.
		BleService service = new BleService(uuid, characteristics, deviceUuid);
		this.gattManager.addService(service);
	}

	public boolean sendData(final UUID serviceUuid, final UUID characteristicUuid, final byte[] data,
			final int responseCode) throws BleException2 {
		return gattManager.writeCharacteristic(serviceUuid, characteristicUuid, data, responseCode);
	}

	public boolean hasService(final UUID remote_uuid) throws BleException2, BleException {
		return this.gattManager.hasService(remote_uuid);
	}

	public boolean disableService(final UUID remote_uuid) throws BleException2, BleException {
		return this.gattManager.disableService(remote_uuid);
	}

	public boolean removeService(final UUID remote_uuid) throws BleException2, BleException {
		this.gattManager.removeService(remote_uuid);
		return true;
	}

	public void setState(final BleState state) throws BleException2 {
		// Exceptions from processing propagate to the caller; forceState is the variant that
		// swallows them.
		this.state = state;
		this.processState();
	}

	public void forceState(final BleState state) {
		// Used on error paths: the state is set even if processing it fails, and the failure is
		// discarded.
		this.state = state;
		try {
			this.processState();
		} catch (BleException2 e) {}
	}

	private boolean isModeAvailable(final BleLibMode desiredMode) {

		// Master needs only Bluetooth on and LE support, slave also needs multiple-advertisement
		// support, and any other mode is rejected.
		if (!this.isBluetoothOn()) {
			return false;
		}
		if (!this.isLeSupported()) {
			return false;
		}

		boolean result = true;
		switch (desiredMode) {
		case BleLibModeSlave:
			if (!this.adapter.supportsMultipleAdvertisement()) {
				result = false;
			}
			break;
		case BleLibModeMaster:
			break; // always true
		default:
			result = false;
			break;
		}
		return result;
	}
	@Override
	public void onServiceRemoved(final BleService service) {
		// The listener hears of the removal even during a reset; only the enabled-service check is
		// skipped then, so shutdown does not re-enter processState from here.
		if (this.callback != null) {
			this.callback.onServiceRemoved(service);
		}
		if (this.state == BleState.BleStateReset) {
			return;
		}
		try {
			this.checkBleEnabled();
		} catch (BleException2 e) {
			this.forceState(BleState.BleStateErrorGeneral);
		}
	}

	@Override
	public void onServiceEnabled(final BleService service) {
		if (this.callback != null) {
			this.callback.onServiceCreated(service);
		}
	}
	@Override
	public void onServiceAdded(final BleService service) {
		try {
			// Calls completeEnabling and, when an enabled service exists afterwards, starts a
			// fresh scan or advertisement with the current scan UUIDs; any failure forces
			// BleStateErrorGeneral.
			this.refreshScan();
		} catch (BleException2 | BleException e) {
			this.forceState(BleState.BleStateErrorGeneral);
		}
	}
	@Override
	public boolean onReadRequest(final BleService service, final GattCharacteristicBuffer  data, final UUID uuid,
			final int requestId) {
		if (this.callback != null) {
			return this.callback.onWriteRequest(service, data, uuid, requestId);
		}
		return false;
	}

	@Override
	public void onReadComplete(final BleService service, final GattCharacteristicBuffer data, final UUID uuid, final int status) {


		if (this.callback != null) {
			this.callback.onReadRequest(service, data, uuid, status);
		}
	}

	@Override
	public void onWriteComplete(final BleService service, final GattCharacteristicBuffer data, final UUID uuid, final int status) {


		if (this.callback != null) {
			this.callback.onNotify(service, data, uuid, status);
		}
	}
	@Override
	public void onConnectionStateChanged(final BleConnectionState state) {

		// Other connection states leave the stored state as it is, but it is still reprocessed and
		// reported again.
		switch (state) {
		case BleConnectionStateConnected:
			this.state = BleState.BleStateConnected;
			break;
		case BleConnectionStateDisconnected:
			this.state = BleState.BleStateDisconnected;
			break;
		default:
			break;
		}

		try {
			this.processState();
		} catch (BleException2 e) {
			this.forceState(BleState.BleStateErrorGeneral);
		}
	}

}
