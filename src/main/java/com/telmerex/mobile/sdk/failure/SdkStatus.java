/*
 * Pairs a StatusCode with an SdkReason. The no-argument constructor gives OK with a default
 * reason, and SdkStatusException carries one of these objects to describe a failure.
 */
package com.telmerex.mobile.sdk.failure;

public final class SdkStatus {
    private StatusCode status;
    private SdkReason reason;

    public SdkStatus() {
        this.status = StatusCode.OK;
        this.reason = new SdkReason();
    }

    public SdkStatus.StatusCode getStatus() {
        return this.status;
    }

    public SdkReason getReason() {
        return this.reason;
    }

    /**
     * Checks only the status code, so a status built as OK with a non-zero reason code still
     * returns true.
     */
    public boolean isOk() {
        return this.status == StatusCode.OK;
    }

    public String toString() {
        return "Sdk Status (code: " + this.status + ", reason: " + this.reason + ")";
    }

    public SdkStatus(SdkStatus.StatusCode status, SdkReason reason) {
        this.status = status;
        this.reason = reason;
    }

    public static enum StatusCode {
        OK(0),
        GENERAL_ERROR(1),
        CORE_ERROR(20),
        BACKEND_ERROR(30),
        BACKEND_REMOTE_ERROR(31),
        BACKEND_HTTP_ERROR(32),
        PLUGIN_ERROR(60);

        private int code;

        private StatusCode(int code) {
            this.code = code;
        }
    }
}
