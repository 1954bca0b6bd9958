/*
 * Extends Exception directly rather than BleException, so catch blocks for BleException miss it
 * and callers need a separate handler; it carries only a message.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is thrown from the Telmerex Ble Lib if an operation is requested while Ble is not setup.<br>
 * Possible reasons are:<br>.
 *  <ul>
 *   <li>Calling operation without Ble initialized
 *   <li>Calling operation without Ble activated
 *   <li>Calling operation without GattServer activated
 *   <li>Calling operation without Connection activated
 *   <li>Calling operation with any other Ble State
 *  </ul>
 *
 */
public class BleSetupException extends Exception{

    public BleSetupException(String detailMessage) {
        super(detailMessage);
    }
}
