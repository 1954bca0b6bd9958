/*
 * Collects an initial state and a tree of transitions, then builds a StateMachine whose graph
 * addTransitions fills by walking that tree down from the initial state; from/initial, on/when and
 * transitions/transit are pairs of aliases.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;
import java.util.List;

/**
 * Builds a state machine from its initial state and the tree of transitions that leave it.
 */
public class StateBuilder {
    private final Session2 initial;
    /**
     * Starts empty, so building without transitions gives a machine with no edges, where any fired
     * event throws after its handler runs.
     */
    private List<Transition> transitions = Arrays.asList();

    private StateBuilder(Session2 initial) {
        this.initial = initial;
    }

    public static StateBuilder from(Session2 initial) {
        return new StateBuilder(initial);
    }

    public static StateBuilder initial(Session2 initial) {
        return from(initial);
    }

    public static Transition on(NamedState event) {
        return new Transition(event);
    }

    public static Transition when(NamedState event) {
        return on(event);
    }

    public StateBuilder transitions(Transition... transitions) {
        // Replaces the earlier list instead of adding to it.
        this.transitions = Arrays.asList(transitions);
        return this;
    }

    public StateBuilder transit(Transition... transitions) {
        return transitions(transitions);
    }

    /**
     * The config is not read; each call makes a new machine from the current initial state and
     * transitions.
     */
    public <C extends EventContext> StateMachine<C> build(StateMachineConfig config) {
        StateMachine<C> machine = new StateMachine<>(initial);
        machine.addTransitions(initial, transitions);
        return machine;
    }

    public <C extends EventContext> StateMachine<C> build(Transition... transitions) {
        return transitions(transitions).build(new StateMachineConfig());
    }
}
