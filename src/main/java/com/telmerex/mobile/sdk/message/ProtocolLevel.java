/*
 * Enumerates protocol levels; toString returns the label, which equals the constant name for both
 * constants.
 */
package com.telmerex.mobile.sdk.message;

public enum ProtocolLevel {

    unknown("unknown"),
    PL1("PL1");

private String label;

    ProtocolLevel(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

}
