/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. A data object read from the Seos applet.
 */
package com.assaabloy.seos.access.domain;

public final class DataObject {
    private final byte[] data;

    public DataObject(byte[] data) {
        this.data = data.clone();
    }

    public byte[] seosData() {
        return data.clone();
    }
}
