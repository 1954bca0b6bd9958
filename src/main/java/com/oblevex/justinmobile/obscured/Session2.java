package com.oblevex.justinmobile.obscured;

/**
 * A state of a state machine; events are plain {@link NamedState}s.
 */
public interface Session2 extends NamedState {
}
