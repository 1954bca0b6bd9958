/*
 * Enumerates message sources; toString gives the label, which is lower-case "unknown" for UNKNOWN
 * and the constant name otherwise.
 */
package com.telmerex.mobile.sdk.message;

public enum SourceType {

    UNKNOWN("unknown"),
    MOB("MOB"),
    HOST("HOST");

    private String label;

    private SourceType(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

}
