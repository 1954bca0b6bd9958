/*
 * Common base of the library's exceptions, offering the three standard Exception constructors for
 * a message, a message with a cause, or a cause alone.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This class is the super class of all exceptions that are thrown in case of errors in the Telmerex Ble Lib.
 */

public class BleException extends Exception {

    public BleException(String detailMessage) {
        super(detailMessage);
    }

    public BleException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BleException(Throwable throwable) {
        super(throwable);
    }

}
