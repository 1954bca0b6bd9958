/*
 * Scan failure with a required message and cause, both handed to BleException, so the platform
 * error stays available through getCause.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * This exception is a subclass of {@link BleException} and gives more information about the error.<br>
 *It is thrown from the Telmerex Ble Lib in case of scan execution fail.<br>

 *@see android.bluetooth.le.ScanCallback
 * See the documentation of {@link android.bluetooth.le.ScanCallback}
 */
public class BleScanException extends BleException {

    public BleScanException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
