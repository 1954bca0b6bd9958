/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. An SDK failure.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

public class MobileKeysException extends Exception {
    private MobileKeysApiErrorCode errorCode = MobileKeysApiErrorCode.INTERNAL_ERROR;

    public MobileKeysException(String message) {
        super(message);
    }

    /** A failure of an APDU exchange; the status word is the card's answer. */
    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, StatusWord statusWord) {
        super(message + " (" + statusWord + ")", cause);
        this.errorCode = errorCode;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
