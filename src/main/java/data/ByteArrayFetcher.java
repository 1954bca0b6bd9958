/*
 * Holds a non-null byte array and returns that same array from get(). c() reports its length, d()
 * reports byte[].class, and a() has nothing to release.
 */
package data;

import java.util.Objects;

import x1.j_2;

public class ByteArrayFetcher implements j_2<byte[]> {

    public final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        this.data = Objects.requireNonNull(data, "Argument must not be null");
    }

    @Override
    public int c() {
        return data.length;
    }

    @Override
    public Class<byte[]> d() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void a() {
        // Do nothing.
    }
}
