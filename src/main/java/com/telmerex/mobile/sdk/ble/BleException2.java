package com.telmerex.mobile.sdk.ble;

/**
 * Exception to describe a generic BleException
 */
public class BleException2 extends Exception {

	/**
	 * Constructor for a generic BleException2
	 * 
	 * @param message
	 *            error message that describes the exception
	 */
	public BleException2(final String message) {
		super(message);
	}

	/**
	 * Constructor with an additional Throwable object
	 * 
	 * @param message
	 *            the error message
	 * @param throwable
	 *            the additional Throwable
	 */
	public BleException2(final String message, final Throwable throwable) {
		super(message, throwable);
	}

	/**
	 * Constructor of the Exception with a cause
	 * 
	 * @param throwable
	 *            error of previous exception
	 */
	public BleException2(final Throwable throwable) {
		super(throwable);
	}
}
