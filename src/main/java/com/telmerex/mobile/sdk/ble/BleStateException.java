/*
 * Checked BleException2 subtype that carries only a message.
 */
package com.telmerex.mobile.sdk.ble;

public class BleStateException extends BleException2 {
	public BleStateException(String msg) {
		super(msg);
	}
}
