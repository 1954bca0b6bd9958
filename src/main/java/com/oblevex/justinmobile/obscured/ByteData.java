/*
 * Byte buffer built from nothing, one byte, an array, a hex string, or a single byte placed in
 * front of an array.
 */
package com.oblevex.justinmobile.obscured;

public class ByteData extends AbstractByteBuffer {

    public ByteData() {
        super();
    }

    public ByteData(final byte b) {
        super(new byte[]{b});
    }

    public ByteData(final byte[] b) {
        super(b);
    }

    public ByteData(final byte b, final byte[] b2) {
        super(ByteUtils2.prepend(b, b2));
    }

    /**
     * Argument order does not matter here, because the single byte is still placed before the
     * array.
     */
    public ByteData(final byte[] b2, final byte b) {
        this(b, b2);
    }

    public ByteData(final String s) {
        this(HexUtils2.hexToBytes(s));
    }
}
