/*
 * Writes one debug line per transition in the form "from --event--> to", built from each
 * argument's name(), so a null argument throws.
 */
package com.oblevex.justinmobile.obscured;

/**
 * Logs each transition of a state machine.
 */
public class StateMachineListener {
    private final Logger logger = LoggerFactory.getLogger(StateMachineListener.class);

    public void onTransition(NamedState from, NamedState event, Session2 to) {
        logger.debug(from.name() + " --" + event.name() + "--> " + to.name());
    }
}
