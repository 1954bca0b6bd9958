/*
 * Service-specific error with only a message, forwarded to BleException2 so it can be caught as
 * that type.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is a subclass of {@link BleException2} and gives more information about the error.<br>
 * This exception is thrown from the Telmerex Ble Lib if a service error occur.
 *  If service requested but null
 */
public class BleServiceException extends BleException2{

    public BleServiceException(String detailMessage) {
        super(detailMessage);
    }
}
