package com.oblevex.justinmobile.obscured;

/**
 * Runs when a state is entered or an event fires.
 */
public interface CharacteristicCallback<C> {
    void handle(C context) throws Exception;
}
