/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.internal.util), which is not in the
 * repository and not served; only the members its callers use. A byte stream whose writes can be chained.
 */
package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

public final class FluentOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
