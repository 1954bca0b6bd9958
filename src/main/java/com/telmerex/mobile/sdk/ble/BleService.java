package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.telmerex.mobile.sdk.ble.BleTypes.ServiceState;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Represents a GATT Service with its containing Characteristics
 */
final class BleService {

	private static String TAG = "BluetoothService";
	private static BleLogger LOG = BleLogger.getInstance();

	/**
	 * List of all characteristics of the current service
	 */
	private ArrayList<GattCharacteristicBuffer> characteristics = new ArrayList<GattCharacteristicBuffer>(10);

	/**
	 * Native Android GATT service
	 */
	private BluetoothGattService gattService = null;

	/**
	 * Contains the UUID of the remote Device
	 */
	private UUID deviceUuid = null;
	private ServiceState serviceState = null;
	/**
	 * Constructor of a BluetoothService object with the given list of
	 * characteristics
	 * 
	 * @param uuid
	 *            UUID of the service
	 * @param characteristics
	 *            characteristics
	 * @param deviceUuid
	 *            UUID of the remote device
	 * @throws BleSetupException
	 *             if the service could not be created
	 */
	public BleService(final UUID uuid, final ArrayList<GattCharacteristicBuffer> characteristics, final UUID deviceUuid)
			throws BleSetupException {
		// Copies the entries into an internal list, so later changes to the caller's list do not
		// reach this service.
		this.characteristics.addAll(characteristics);
		this.serviceState = ServiceState.ServiceStateInit;

		if (!this.createGattService(uuid)) {
			throw new BleSetupException("Error while create the Bluetooth Service");
		}

		this.deviceUuid = deviceUuid;
	}
	/**
	 * Refused only while the service is enabled; otherwise a new GATT service replaces any earlier
	 * one.
	 */
	private boolean createGattService(final UUID uuid) {

		if (this.serviceState == ServiceState.ServiceStateEnabled) {
			return false;
		}
		// create new Gatt service
		this.gattService = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);

		// add enclosed Characteristics
		for (final GattCharacteristicBuffer b : this.characteristics) {
			// Fresh characteristics carrying the same UUID, properties and permissions are used,
			// so the buffer's own characteristic objects are never attached to the service.
			final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(b.getGattCharacteristic().getUuid(),
					b.getGattCharacteristic().getProperties(), b.getGattCharacteristic().getPermissions());
			this.gattService.addCharacteristic(c);
		}
		return true;
	}

	public boolean reinitialize(final UUID uuid) throws BleException2 {
		return this.createGattService(uuid);
	}
	public void setDeviceUuid(final UUID uuid) {
		this.deviceUuid = uuid;
	}
	/**
	 * Returns the current Service state
	 * 
	 * @return ServiceState state of the service
	 */
	public ServiceState getServiceState() {
		return this.serviceState;
	}
	
	/**
	 * @see Object.equals()
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BleService)) {
			return false;
		}
		final BleService service = (BleService) o;
		return this.getUuid().equals(service.getUuid());
	}

	/**
	 * @see Object.hashCode()
	 */
	@Override
	public int hashCode() {
		// Depends on gattService, which the constructor always sets before it can return.
		return this.getUuid().hashCode();
	}

	/**
	 * @see Object.toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		return builder.append("Bluetooth Service with UUID").append(this.getUuid()).toString();
	}

	/**
	 * Returns the UUID of the Service
	 * 
	 * @return UUID of the service
	 */
	public final UUID getUuid() {
		return this.gattService.getUuid();
	}

	/**
	 * Returns the native Android Gatt service
	 * 
	 * @return BluetoothGattService the gatt service
	 */
	public BluetoothGattService getGattService() {
		return this.gattService;
	}

	public void setServiceState(final ServiceState serviceState) {
		this.serviceState = serviceState;
	}
	/**
	 * Returns all characteristics of the service
	 * 
	 * @return list of all characteristics
	 */
	public final ArrayList<GattCharacteristicBuffer> getCharacteristics() {
		return this.characteristics;
	}
}
