/*
 * A checked exception of the card-emulation manager, built from either a message or a cause; no
 * constructor takes both.
 */
package com.telmerex.mobile.sdk.hce;

/**
 * Failure of NfcConnectivity, the manager of the card-emulation services.
 */
public class HceManagerException extends Exception {
    public HceManagerException(String message) {
        super(message);
    }

    public HceManagerException(Throwable cause) {
        super(cause);
    }
}
