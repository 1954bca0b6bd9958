/*
 * A checked exception of the database package; its three constructors pass a message, a cause or
 * both on to Exception unchanged.
 */
package com.telmerex.mobile.sdk.database;

/**
 * Checked failure of the SDK's storage layer, with a message and an optional cause.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public SdkException(Throwable throwable) {
        super(throwable);
    }
}
