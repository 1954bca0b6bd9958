/*
 * Carries the SdkStatus of a failed backend call through the BaseException chain and adds nothing
 * of its own.
 */
package com.telmerex.mobile.sdk.backend;

import com.telmerex.mobile.sdk.core2.BaseException;
import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * A backend call could not be made or was refused.
 */
public class BackendException extends BaseException {
    public BackendException(SdkStatus error) {
        super(error);
    }
}
