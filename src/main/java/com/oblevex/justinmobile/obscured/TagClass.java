/*
 * Each constant holds its two-bit class number, 0 to 3, which value() returns; declaration order
 * matches these numbers.
 */
package com.oblevex.justinmobile.obscured;

/**
 * BER tag class, bits 7-6 of the identifier byte.
 */
public enum TagClass {
    Universal(0), Application(1), ContextSpecific(2), Private(3);

    private final int value;

    TagClass(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
