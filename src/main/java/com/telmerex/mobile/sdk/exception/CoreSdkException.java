/*
 * Checked exception for SDK core failures; it only adds constructors and carries an SdkStatus,
 * with or without a cause.
 */
package com.telmerex.mobile.sdk.exception;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;

public class CoreSdkException extends SdkStatusException {
    public CoreSdkException(SdkStatus status){
        super(status);
    }

    public CoreSdkException(SdkStatus status, Throwable throwable){
        super(status, throwable);
    }
}
