/*
 * Stand-in for the oblevex JustIN Mobile SDK's error (not in the repository, not served): a checked
 * exception carrying the SDK's error code (400-414, 501-505; 410 is the timeout).
 */
package com.oblevex.justinmobile.sdk.exceptions;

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
