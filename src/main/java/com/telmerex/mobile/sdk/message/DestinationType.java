/*
 * Enumerates message destinations; toString returns the label, which for UNKOWN is the lower-case
 * "unknown" rather than the constant name.
 */
package com.telmerex.mobile.sdk.message;

public enum DestinationType {

    UNKOWN("unknown"),
    LCPROJ("LCPROJ"),
    LCMOB("LCMOB");

    private String label;

    private DestinationType(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

}
