package com.oblevex.justinmobile.obscured;

/**
 * Something that exposes its content as a byte array.
 */
public interface ByteSource {

    /**
     * Returns the length of the internal buffer.
     */
    int getLength();

    /**
     * Returns the internal byte buffer.
     */
    byte[] getBytes();


}
