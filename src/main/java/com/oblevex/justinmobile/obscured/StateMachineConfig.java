package com.oblevex.justinmobile.obscured;

/**
 * Settings of a state machine; the defaults are the only ones used.
 */
public class StateMachineConfig {
}
