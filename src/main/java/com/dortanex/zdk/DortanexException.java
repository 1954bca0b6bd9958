/*
 * Public checked exception that keeps its ErrorType, whose message becomes the exception message.
 */
package com.dortanex.zdk;

/**
 * Checked exception of the public SDK; it carries the ErrorType that caused it.
 */
public class DortanexException extends Exception {
    private final ErrorType errorType;

    /**
     * errorType must not be null, because its message is read in the super call.
     */
    public DortanexException(ErrorType errorType) {
        super(errorType.getMessage());
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
