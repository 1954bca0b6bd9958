package com.oblevex.justinmobile.obscured;

/**
 * A reader exchange that failed; such an error ends the exchange.
 */
public class ReaderException extends Exception {
    public ReaderException(String message) {
        super(message);
    }

    public boolean isFatal() {
        return true;
    }
}
