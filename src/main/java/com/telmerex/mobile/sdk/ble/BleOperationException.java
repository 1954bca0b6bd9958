/*
 * Extends Exception directly rather than BleException, so a handler for BleException does not
 * catch it; it carries only a message.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is thrown from the Telmerex Ble Lib if an operation is
 * requested when Ble operation is not allowed.<br>
 * Possible reasons are:<br>
 *  <ul>
 *   <li>Scanning failed, due to missing permission
 *   <li>Advertising failed, due to not permitted action
 *  </ul>
 *
 */
@SuppressWarnings("unused")
public class BleOperationException extends Exception {

	public BleOperationException(String detailMessage) {
		super(detailMessage);
	}
}
