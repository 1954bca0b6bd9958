/*
 * Serves as the common parent of the SDK's status-carrying checked exceptions and passes the
 * status unchanged to SdkStatusException.
 */
package com.telmerex.mobile.sdk.core2;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;

/**
 * Checked SDK exception that carries the SdkStatus of the failure.
 */
public class BaseException extends SdkStatusException {
    public BaseException(SdkStatus error) {
        super(error);
    }
}
