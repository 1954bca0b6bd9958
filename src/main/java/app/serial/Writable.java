/*
 * Implementers report a type name and write themselves to a DataWriter.
 */
package app.serial;

public interface Writable {

    String typeName();

    void writeTo(DataWriter output);

}
