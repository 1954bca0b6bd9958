/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. Reads BER-TLV objects one after another.
 */
package com.assaabloy.seos.access.domain;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class SeosInputStream {
    private final ByteArrayInputStream in;

    public SeosInputStream(byte[] encoded) {
        this.in = new ByteArrayInputStream(encoded);
    }

    /** The next object, or null at the end. */
    public SeosObject readObject() throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int tag = first;
        if ((first & 0x1F) == 0x1F) {
            tag = (first << 8) | next();
        }
        int length = next();
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | next();
            }
        }
        byte[] data = new byte[length];
        if (in.read(data, 0, length) != length) {
            throw new EOFException("Object shorter than its length");
        }
        return new SeosObject(new SeosTag(tag), data);
    }

    private int next() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("Object cut short");
        }
        return b;
    }
}
