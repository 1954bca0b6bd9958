package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.plugin.SdkErrorCode;

/**
 * Queue exception for the SDK API.
 */
public class QueueException extends Exception {
    /**
     * Carries an SdkErrorCode, not a StatusCode, so it must be mapped before it can appear in an
     * SDK API response.
     */
    private SdkErrorCode status;

    /**
     * Creates a new Queue exception object.
     *
     * @param status status
     * @param detail detail
     */
    public QueueException(SdkErrorCode status, String detail) {
        super(detail);
        this.status = status;
    }

    /**
     * Gets the status.
     *
     * @return status
     */
    public SdkErrorCode getStatus() {
        return status;
    }
}
