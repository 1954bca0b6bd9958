package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * A connection's state machine context: the error that a step recorded before disconnecting.
 */
public class StateContext extends EventContext {
    public JustinException exception;
}
