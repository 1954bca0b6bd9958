package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.plugin.SdkErrorCode;

/**
 * Service layer exception for the SDK API.
 */
public class ServiceException extends Exception {
    /**
     * The detail is kept in its own field as well as the exception message.
     */
    private SdkErrorCode status;
    private String detail;

    /**
     * Creates a new ServiceException object.
     *
     * @param status status
     * @param detail detail
     */
    public ServiceException(SdkErrorCode status, String detail) {
        super(detail);
        this.status = status;
        this.detail = detail;
    }

    /**
     * Creates a new ServiceException object.
     *
     * @param status status
     */
    public ServiceException(SdkErrorCode status) {
        // Without a detail both message and detail are empty strings, never null.
        super("");
        this.status = status;
        this.detail = "";
    }

    /**
     * Gets the status.
     *
     * @return status
     */
    public SdkErrorCode getStatus() {
        return status;
    }

    /**
     * Gets the detail.
     *
     * @return detail
     */
    public String getDetail() {
        return detail;
    }
}
