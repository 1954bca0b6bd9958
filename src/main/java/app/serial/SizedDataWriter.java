/*
 * Adds two size queries, byteCount and capacity, to DataWriter.
 */
package app.serial;

public interface SizedDataWriter extends DataWriter {

    long byteCount();

    int capacity();

}
