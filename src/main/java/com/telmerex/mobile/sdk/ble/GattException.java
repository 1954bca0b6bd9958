/*
 * Signals GATT server failures, optionally carrying the ATT error code that GattServerManager
 * sends back to the client as the response status.
 */
package com.telmerex.mobile.sdk.ble;

public class GattException extends BleException{

    /**
     * Set only by the ATT constructor, so it stays null for the message and cause constructors.
     */
    private BleTypes.AttErrorCode attError;

    public GattException(String message) {
        super(message);
    }

    public BleTypes.AttErrorCode getAttError() {
        return this.attError;
    }

    public GattException(final BleTypes.AttErrorCode attError)
    {
        super("ATT Error:" + attError.toString());
        this.attError = attError;
    }

    public GattException(Throwable cause) {
        super(cause);
    }
}
