/*
 * Holds two values fixed at construction; first() and second() return them as given, and either
 * may be null.
 */
package com.oblevex.justinmobile.obscured;

/**
 * Two values held together.
 */
public class Pair2<A, B> {
    private final A first;
    private final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
