/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. A BER-TLV tag of one or two bytes.
 */
package com.assaabloy.seos.access.domain;

public final class SeosTag {
    private final int value;

    public SeosTag(int value) {
        this.value = value;
    }

    public int tag() {
        return value;
    }

    public int getValue() {
        return value;
    }
}
