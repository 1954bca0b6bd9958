/*
 * Builds a tree of state-machine steps fluently: each node pairs an event with its target and the
 * child steps allowed from there, and every setter returns this for chaining.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;
import java.util.List;

/**
 * An event that leads to a state, with the transitions that leave that state.
 */
public class Transition {
    final NamedState event;
    Session2 target;
    /**
     * Starts as an empty fixed-size list, so a leaf has no next steps and the list can't be added
     * to.
     */
    List<Transition> next = Arrays.asList();

    Transition(NamedState event) {
        this.event = event;
    }

    public Transition to(Session2 target) {
        this.target = target;
        return this;
    }

    public Transition transitions(Transition... next) {
        this.next = Arrays.asList(next);
        return this;
    }

    /**
     * transit and then are plain aliases; each call replaces the earlier children rather than
     * adding to them.
     */
    public Transition transit(Transition... next) {
        return transitions(next);
    }

    public Transition then(Transition... next) {
        return transitions(next);
    }
}
