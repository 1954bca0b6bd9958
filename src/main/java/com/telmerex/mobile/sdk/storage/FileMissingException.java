/*
 * Checked exception carrying only a message; Environment2.getFileRecord declares it.
 */
package com.telmerex.mobile.sdk.storage;

/**
 * The file store holds no file of the given id.
 */
public class FileMissingException extends Exception {
    public FileMissingException(String message) {
        super(message);
    }
}
