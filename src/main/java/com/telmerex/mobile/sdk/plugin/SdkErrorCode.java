/*
 * Plugin-side error codes with sparse integer values, plus a lookup from an integer back to its
 * constant.
 */
package com.telmerex.mobile.sdk.plugin;

public enum SdkErrorCode {
    OK(0),
    GENERAL_ERROR(1),
    ACTIVATE_INTERFACE_ERROR(10),
    DEACTIVATE_INTERFACE_ERROR(11),
    FILE_NOT_FOUND(30),
    LC_MESSAGE_QUEUE_FULL(40),
    LC_SERVICE0_QUEUE_FULL(50);

    private int code;

    SdkErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Codes not listed fall back to GENERAL_ERROR, so fromCode(20) and fromCode(-5) both return
     * it, while fromCode(c.getCode()) returns c for each constant. These codes differ from
     * SdkError's; for example, FILE_NOT_FOUND is 30 here but 10 there.
     */
    public static SdkErrorCode fromCode(int code) {
        SdkErrorCode result = GENERAL_ERROR;
        switch (code) {
            case 0:
                result = OK;
                break;
            case 1:
                result = GENERAL_ERROR;
                break;
            case 10:
                result = ACTIVATE_INTERFACE_ERROR;
                break;
            case 11:
                result = DEACTIVATE_INTERFACE_ERROR;
                break;
            case 30:
                result = FILE_NOT_FOUND;
                break;
            case 40:
                result = LC_MESSAGE_QUEUE_FULL;
                break;
            case 50:
                result = LC_SERVICE0_QUEUE_FULL;
                break;
        }
        return result;
    }
}
