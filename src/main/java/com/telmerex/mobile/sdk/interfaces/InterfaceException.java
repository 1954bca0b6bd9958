/*
 * Checked failure of the interface layer; InterfaceManager raises it with the SdkStatus taken from
 * a failed core call.
 */
package com.telmerex.mobile.sdk.interfaces;

import com.telmerex.mobile.sdk.core2.BaseException;
import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * A radio interface could not be read, enabled or activated.
 */
public class InterfaceException extends BaseException {
    public InterfaceException(SdkStatus error) {
        super(error);
    }
}
