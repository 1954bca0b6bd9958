package app.serial;

import java.io.Closeable;

/**
 * Minimal writer abstraction that stores values by field index.
 */
public interface DataWriter extends Closeable {

    /**
     * Each write stores one value under the field index chosen by the caller.
     */
    void writeString(int fieldId, String value);

    void writeDouble(int fieldId, double value);

    void writeLong(int fieldId, long value);

    void writeBytes(int fieldId, byte[] value);

    void writeTag(int fieldId);
}
