/*
 * Connection-related failure that always carries a message and a cause, forwarded unchanged to
 * BleException so it can be caught with the other library exceptions.
 */
package com.telmerex.mobile.sdk.ble;

/**
  *This exception is a subclass of {@link BleException} and offers detailed information about the Link Exception.<br>
  *It is thrown by the MSDK in case of errors, during method calls that need a connection.
  * <p>Mostly used in combination with Secure Elements operation execution.</p>
 */

public class BleLinkException extends BleException{
    public BleLinkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
