/*
 * Adds one untyped data slot to EventContext and renames its fire and trigger calls.
 */
package com.oblevex.justinmobile.obscured;

/**
 * A lock session's state machine context that carries data between its steps.
 */
public class BaseResult extends EventContext {
    public Object data;

    /**
     * Empties only data.
     */
    public void clear() {
        data = null;
    }

    public void sendEvent(NamedState event) {
        fire(event);
    }

    public void postEvent(NamedState event) {
        trigger(event);
    }
}
