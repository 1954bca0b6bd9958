/*
 * Checked exception raised when a FileId cannot be built, parsed or encoded; it takes a message, a
 * cause or both.
 */
package com.telmerex.mobile.sdk.failure;

public final class FileIdException extends Exception {
    public FileIdException(String message) {
        super(message);
    }

    public FileIdException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileIdException(Throwable cause) {
        super(cause);
    }
}
