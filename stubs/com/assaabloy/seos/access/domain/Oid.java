/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. The object identifier of an ADF in the Seos applet.
 */
package com.assaabloy.seos.access.domain;

public final class Oid {
    private final String value;

    public Oid(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
