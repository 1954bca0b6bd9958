/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. How the Seos applet is selected.
 */
package com.assaabloy.seos.access;

public final class Select {
    private Select() {
    }

    /** A selection of the Seos applet without an ADF. */
    public static Select selectEmptySeos() {
        return new Select();
    }
}
