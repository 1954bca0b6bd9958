/*
 * Abstract checked exception carrying an SdkStatus. getStatus and getError return the same object,
 * and the status-only constructor sets no cause.
 */
package com.telmerex.mobile.sdk.failure;

public abstract class SdkStatusException extends Exception {
    private SdkStatus status;

    public SdkStatusException(SdkStatus status) {
        this.status = status;
    }

    public SdkStatus getStatus() {
        return this.status;
    }

    public SdkStatus getError() {
        return this.status;
    }

    public SdkStatusException(SdkStatus status, Throwable err) {
        super(err);
        this.status = status;
    }
}
