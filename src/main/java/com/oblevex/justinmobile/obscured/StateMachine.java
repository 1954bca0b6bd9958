package com.oblevex.justinmobile.obscured;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A state machine over a context that holds the current state. Firing an event runs the event's
 * handler, then moves the context to the transition's target and runs the target's enter handler,
 * on the calling thread. Each state and event has one handler: a later one replaces it.
 */
public class StateMachine<C extends EventContext> {
    private final Logger logger = LoggerFactory.getLogger(StateMachine.class);
    private final Session2 initial;
    private final Map<Session2, Map<NamedState, Session2>> graph = new HashMap<>();
    private final Map<NamedState, StateHandler<? super C>> enterHandlers = new HashMap<>();
    private final Map<NamedState, StateHandler<? super C>> eventHandlers = new HashMap<>();
    private StateMachineListener listener;

    StateMachine(Session2 initial) {
        this.initial = initial;
    }

    void addTransitions(Session2 from, List<Transition> transitions) {
        for (Transition transition : transitions) {
            if (!graph.containsKey(from)) {
                graph.put(from, new HashMap<NamedState, Session2>());
            }
            graph.get(from).put(transition.event, transition.target);
            addTransitions(transition.target, transition.next);
        }
    }

    public StateMachine<C> whenEnter(Session2 state, StateHandler<? super C> handler) {
        enterHandlers.put(state, handler);
        return this;
    }

    public StateMachine<C> whenEvent(NamedState event, StateHandler<? super C> handler) {
        eventHandlers.put(event, handler);
        return this;
    }

    public StateMachine<C> on(Session2 state, final CharacteristicCallback<? super C> callback) {
        return whenEnter(state, callback::handle);
    }

    public StateMachine<C> onEnter(Session2 state, CharacteristicCallback<? super C> callback) {
        return on(state, callback);
    }

    public StateMachine<C> on(NamedState event, final CharacteristicCallback<? super C> callback) {
        return whenEvent(event, callback::handle);
    }

    @SuppressWarnings("unchecked")
    public <T extends EventContext> StateMachine<T> withListener(StateMachineListener listener) {
        this.listener = listener;
        return (StateMachine<T>) this;
    }

    /**
     * Binds the context to this machine; with {@code reset} it starts in the initial state.
     */
    public void start(boolean reset, C context) {
        context.machine = this;
        if (reset || context.getState() == null) {
            context.setState(initial);
        }
    }

    public void attach(C context) {
        start(true, context);
    }

    /**
     * @throws StateTransitionException after the event's handler when the state has no transition on
     *                                  the event
     */
    @SuppressWarnings("unchecked")
    void fireOn(NamedState event, EventContext context) {
        Session2 from = context.getState();
        run(eventHandlers.get(event), (C) context);
        Map<NamedState, Session2> edges = graph.get(from);
        Session2 to = edges == null ? null : edges.get(event);
        if (to == null) {
            throw new StateTransitionException("No transition from " + from.name() + " on " + event.name());
        }
        context.setState(to);
        if (listener != null) {
            listener.onTransition(from, event, to);
        }
        run(enterHandlers.get(to), (C) context);
    }

    public void fire(NamedState event, C context) {
        fireOn(event, context);
    }

    public void apply(NamedState event, C context) {
        fire(event, context);
    }

    private void run(StateHandler<? super C> handler, C context) {
        if (handler == null) {
            return;
        }
        try {
            handler.call(context);
        } catch (Exception e) {
            logger.warning("State handler failed", e);
        }
    }
}
