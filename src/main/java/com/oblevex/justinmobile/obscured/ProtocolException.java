package com.oblevex.justinmobile.obscured;

/**
 * A lock command or stack state that the protocol can't handle.
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException(String message) {
        super(message);
    }
}
