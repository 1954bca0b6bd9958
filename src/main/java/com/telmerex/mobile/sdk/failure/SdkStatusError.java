/*
 * Concrete SdkStatusException that only adds constructors, with or without a cause.
 */
package com.telmerex.mobile.sdk.failure;

public final class SdkStatusError extends SdkStatusException {
    public SdkStatusError(SdkStatus status) {
        super(status);
    }

    public SdkStatusError(SdkStatus status, Throwable err) {
        super(status, err);
    }
}
