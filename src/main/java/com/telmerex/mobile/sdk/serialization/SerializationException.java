/*
 * An unchecked wrapper that carries deserialization failures without throws clauses and keeps the
 * cause.
 */
package com.telmerex.mobile.sdk.serialization;

public class SerializationException extends RuntimeException {

    public SerializationException() {
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
