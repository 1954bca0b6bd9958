/*
 * Operation names a sync response can carry; each code equals its name.
 */
package com.telmerex.mobile.sdk.operation;

public enum SyncOperation {

	SYNCHRONIZE_META("SYNCHRONIZE_META"),
	MORE_AVAILABLE("MORE_AVAILABLE"),
	DONE("DONE"),
	NOP("NOP");

	private String code;

	SyncOperation(String code) {
		this.code = code;
	}

}
