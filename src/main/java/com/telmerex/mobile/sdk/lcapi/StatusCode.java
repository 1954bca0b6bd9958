package com.telmerex.mobile.sdk.lcapi;

/**
 * Status codes for the SDK API.
 */
public enum StatusCode {
    /*
     General status
     */
    /**
     * Success.
     */
    SUCCESS(0),
    /**
     * General error.
     */
    GENERAL_ERROR(1),
    /**
     * Unknown operation.
     */
    UNKNOWN_OPERATION(2),
    /**
     * Wrong API version.
     */
    WRONG_API_VERSION(3),
    /**
     * Invalid parameter in the API.
     */
    INVALID_PARAMETER(4),

    /*
     LC specific status
     */
    /**
     * File not found.
     */
    FILE_NOT_FOUND(100),
    /**
     * File locked for writing.
     */
    FILE_LOCKED_FOR_WRITING(101),
    /**
     * Error while saving file data.
     */
    FILE_SAVE_ERROR(102),
    /**
     * Wrong precondition.
     */
    FILE_WRONG_PRECONDITION(103),
    /**
     * Invalid main- or subfile usage.
     */
    INVALID_MAIN_OR_SUBFILE_USAGE(104);

    /**
     * Codes 0 to 4 are general statuses and 100 upward are file specific; these numbers go into
     * the "code" field of responses.
     */
    private int code;

    StatusCode(int code) {
        this.code = code;
    }

    /**
     * Gets the numeric code.
     *
     * @return code
     */
    public int getCode() {
        return code;
    }
}
