/*
 * Enumerates the built-in parameter names; getName and toString both return the label, which
 * equals the constant name, so valueOf on either output recovers the constant.
 */
package com.telmerex.mobile.sdk.message;

public enum ParamName {

    unknown("unknown"),
    displayName("displayName"),
    icon("icon"),
    description("description"),
    vcp("vcp"),
    rfInterfaceBleEnabled("rfInterfaceBleEnabled"),
    rfInterfaceHceEnabled("rfInterfaceHceEnabled");

    private String label;

    private ParamName(String label){
        this.label = label;
    }

    public String getName() { return label; }

    public String toString() {
        return label;
    }

}
