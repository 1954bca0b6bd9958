/*
 * Represents a core SDK failure that carries a status, its own message and an optional cause.
 */
package com.telmerex.mobile.sdk.core2;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;

/**
 * Core SDK failure: a status, a message and an optional cause.
 */
public class SdkException extends SdkStatusException {
    private final String message;

    public SdkException(SdkStatus status, String message) {
        this(status, message, null);
    }

    public SdkException(SdkStatus status, String message, Throwable cause) {
        super(status, cause);
        this.message = message;
    }

    /**
     * Returns the message given to the constructor, which may be null; the status is not folded
     * into it.
     */
    @Override
    public String getMessage() {
        return message;
    }

}
