/*
 * Characteristic-specific error that carries only a text message; the constructor passes it
 * unchanged to BleException2, so it can be caught either as this type or as BleException2.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is a subclass of {@link BleException2} and gives more information about the error.<br>
 * This exception is thrown from the Telmerex Ble Lib if a characteristic error occur.
 * Possible reasons are:<br>
 *  <ul>
 *   <li>The given message gives the information which characteristic error occurred.
 *   <li>If characteristic is requested but null
 *   <li>If characteristic is updated
 *  </ul>
 *
 */
public class BleCharacteristicException extends BleException2{

    public BleCharacteristicException(String detailMessage) {
        super(detailMessage);
    }
}
