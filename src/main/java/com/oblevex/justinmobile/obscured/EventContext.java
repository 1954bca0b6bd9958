package com.oblevex.justinmobile.obscured;

import android.os.Handler;
import android.os.Looper;

/**
 * The context a state machine runs over: it holds the current state and fires events on its
 * machine.
 */
public class EventContext {
    private final Logger logger = LoggerFactory.getLogger(EventContext.class);
    StateMachine<?> machine;
    private volatile Session2 state;

    public Session2 getState() {
        return state;
    }

    public void setState(Session2 state) {
        this.state = state;
    }

    /**
     * Fires the event now; an event the current state has no transition for is logged and dropped.
     */
    public void fire(NamedState event) {
        try {
            machine.fireOn(event, this);
        } catch (StateTransitionException e) {
            logger.debug(e.getMessage());
        }
    }

    /**
     * Fires the event from the main looper, after the current handler has returned.
     */
    public void trigger(final NamedState event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fire(event);
            }
        });
    }
}
