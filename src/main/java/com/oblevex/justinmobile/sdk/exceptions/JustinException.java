/*
 * Checked exception carrying a numeric error code; its message is the fixed prefix plus the code,
 * e.g. "JustIN error 410".
 */
package com.oblevex.justinmobile.sdk.exceptions;

/**
 * An error of a lock opening, with the SDK's error code (400-414, 501-505; 410 is the timeout).
 */
public class JustinException extends Exception {
    private final int errorCode;

    public JustinException(int errorCode) {
        super("JustIN error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
