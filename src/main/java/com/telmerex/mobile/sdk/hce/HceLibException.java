/*
 * Checked exception of the HCE library, built from a message, a message with a cause, or a cause
 * alone.
 */
package com.telmerex.mobile.sdk.hce;

public class HceLibException extends Exception {
    public HceLibException(String errorMessage) {
        super(errorMessage);
    }

    public HceLibException(String errorMessage, Throwable exc) {
        super(errorMessage, exc);
    }

    public HceLibException(Throwable exc) {
        super(exc);
    }

}
