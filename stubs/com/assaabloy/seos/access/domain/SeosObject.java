/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. A BER-TLV object: its tag and its value.
 */
package com.assaabloy.seos.access.domain;

public final class SeosObject {
    private final SeosTag tag;
    private final byte[] data;

    public SeosObject(SeosTag tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    public SeosTag seosTag() {
        return tag;
    }

    public byte[] seosData() {
        return data.clone();
    }
}
