/*
 * Defines the numeric reason codes of CORE_ERROR statuses; each constant holds a fixed int that
 * ErrorFactory puts into the SdkReason.
 */
package com.telmerex.mobile.sdk.core2;

/**
 * Reason codes of CORE_ERROR statuses.
 */
public enum ErrorCode {
    OK(0),
    GENERAL_ERROR(1),
    WRONG_PARAMETER(2),
    NOT_STARTED(5),
    FILE_NOT_FOUND(10),
    WRONG_FILE_STATE(11),
    FILE_INVALID(12),
    FILE_CONVERSION_ERROR(13),
    INVALID_STORAGE_DATA(14),
    INTERFACE_NOT_REGISTERED(20),
    SDK_NOT_REGISTERED(40),
    LC_MESSAGE_TO_BACKEND_QUEUE_FULL(51);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Searches all constants in order. A code that has no constant, such as 3, falls back to
     * GENERAL_ERROR, so only known codes survive a round trip through getCode.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return GENERAL_ERROR;
    }
}
