/*
 * Keeps a byte array that grows by appending single bytes or byte runs, and exposes it through
 * ByteSource; a run can be reversed first so that its byte order matches a requested order instead
 * of the platform's.
 */
package com.oblevex.justinmobile.obscured;

import java.nio.ByteOrder;

/**
 * A basic byte buffer implementation
 */
public abstract class AbstractByteBuffer implements ByteSource {

    /**
     * Null after the no-argument constructor until something is appended; getLength and
     * createEmptyBuffer dereference it, so it must be set before they are called.
     */
    public byte[] buffer;

    public AbstractByteBuffer() {
    }

    public AbstractByteBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public int getLength() {
        return buffer.length;
    }

    public byte[] createEmptyBuffer() {
        return ByteUtils2.allocateZeros(buffer.length);
    }

    @Override
    public byte[] getBytes() {
        return buffer;
    }

    public String toHexString() {
        return ByteUtils2.toHex(buffer);
    }

    public void appendByte(byte t) {
        buffer = ByteArrayUtils.append(buffer, t);
    }

    public void appendBytes(byte[] bytes) {
        appendBytesInOrder(bytes, ByteOrder.nativeOrder());
    }

    public void appendBytesInOrder(byte[] bytes, ByteOrder order) {
        // Reverse in place when the requested order differs from the native one
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN && order == ByteOrder.LITTLE_ENDIAN ||
                ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN && order == ByteOrder.BIG_ENDIAN) {
            ByteArrayUtils.reverse(bytes);
        }

        // The caller's array, already reversed in place when the orders differ, becomes the buffer
        // itself on the first append; e.g. {01, 02} appended as BIG_ENDIAN on a little-endian
        // device is stored as {02, 01}.
        if (buffer == null) {
            buffer = bytes;
        } else {
            buffer = ByteUtils2.join(buffer, bytes);
        }
    }
}
