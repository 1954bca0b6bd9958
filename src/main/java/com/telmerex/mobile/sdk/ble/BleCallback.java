/*
 * Events the library reports to its user: mode and state changes, services created or removed, and
 * GATT read, write and notify traffic, each tagged with the service, its characteristic buffer, a
 * service UUID and a request id.
 */
package com.telmerex.mobile.sdk.ble;

import com.telmerex.mobile.sdk.ble.BleLibTypes.BleLibMode;
import com.telmerex.mobile.sdk.ble.BleTypes.BleState;

import java.util.UUID;

/**
 * Interface callbacks for the main worker class
 */
public interface BleCallback {

	public void onModeChanged(BleLibMode mode);
	public void onStateChanged(BleState state);

	public void onServiceCreated(BleService service);
	public void onServiceRemoved(BleService service);
	
	public boolean onWriteRequest(BleService service, GattCharacteristicBuffer buffer, UUID serviceUuid, int requestId);
	public void onReadRequest(BleService service, GattCharacteristicBuffer buffer, UUID serviceUuid, int requestId);

	public void onNotify(BleService service, GattCharacteristicBuffer buffer, UUID serviceUuid, int requestId);

}
