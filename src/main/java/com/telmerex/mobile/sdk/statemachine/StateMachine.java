/*
 * Holds a step counter that only reset touches, setting it back to 0.
 */
package com.telmerex.mobile.sdk.statemachine;

/**
 * Progress of an LC channel's exchange; reset when the channel returns to ready.
 */
public class StateMachine {
    private int step;

    public void reset() {
        step = 0;
    }
}
