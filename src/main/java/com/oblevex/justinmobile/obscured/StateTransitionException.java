/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.oblevex.justinmobile.obscured;

/**
 * An event that the current state has no transition for.
 */
public class StateTransitionException extends RuntimeException {
    public StateTransitionException(String message) {
        super(message);
    }
}
