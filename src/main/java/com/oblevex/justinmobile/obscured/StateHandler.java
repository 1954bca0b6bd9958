package com.oblevex.justinmobile.obscured;

/**
 * Runs when a state is entered or an event fires.
 */
public interface StateHandler<C> {
    void call(C context) throws Exception;
}
