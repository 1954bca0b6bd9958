/*
 * Numeric reason codes of backend failures; fromCode maps a number back to its constant.
 */
package com.telmerex.mobile.sdk.model;

/**
 * Reason codes of BACKEND_ERROR statuses.
 */
public enum BackendErrorCode {
    OK(0),
    GENERAL_ERROR(1),
    HTTP_NETWORK_PROBLEM(10),
    HTTP_SSL_PROBLEM(11),
    HTTP_TIMEOUT(12),
    HTTP_SSL_PINNING(13),
    INVALID_RESPONSE(20),
    INVALID_BACKEND_PARAMETERS(21),
    UNKNOWN_OPERATION(22);

    private final int code;

    BackendErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over the constants; an unlisted code such as 14 maps to GENERAL_ERROR instead
     * of failing.
     */
    public static BackendErrorCode fromCode(int code) {
        for (BackendErrorCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return GENERAL_ERROR;
    }
}
