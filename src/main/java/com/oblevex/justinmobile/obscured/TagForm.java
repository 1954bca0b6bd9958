/*
 * Each constant holds its one-bit form number, which value() returns: 0 for primitive, 1 for
 * constructed.
 */
package com.oblevex.justinmobile.obscured;

/**
 * BER tag form, bit 5 of the identifier byte.
 */
public enum TagForm {
    Primitive(0), Constructed(1);

    private final int value;

    TagForm(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
