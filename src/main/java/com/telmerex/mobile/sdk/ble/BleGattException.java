/*
 * GATT server failure that always carries both a message and the underlying cause, passed straight
 * to BleException, so callers can catch it as BleException and still reach the original platform
 * exception through getCause.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is a subclass of {@link BleException} and gives more information about the error.<br>
 *The MSDK should throw this exception and can wrap all {@link android.bluetooth.BluetoothGattServer} exceptions occuring.<br>
 *This exception is thrown from the Telmerex Ble Lib if the Gatt Server has an exception.<br>
 *This happens for example:
 * <ul>
 * <li> if calling gattServer is null
 * <li> if started without previous setup
 * <li> if started without adding service
 * </ul>

 *
 *@see android.bluetooth.BluetoothGattServerCallback
 *  A great description of the GATT Server exceptions and callbacks can be found in the documentation of class
 *  {@link android.bluetooth.BluetoothGattServerCallback}.
 */
public class BleGattException extends BleException {

    public BleGattException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
