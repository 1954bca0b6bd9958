/*
 * Signals a Base64 conversion failure and carries its status; getDetails returns the same status
 * as getError.
 */
package com.telmerex.mobile.sdk.core2;

import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * A value could not be converted to or from Base64.
 */
public class Base64Exception extends BaseException {
    public Base64Exception(SdkStatus error) {
        super(error);
    }

    public SdkStatus getDetails() {
        return getError();
    }
}
