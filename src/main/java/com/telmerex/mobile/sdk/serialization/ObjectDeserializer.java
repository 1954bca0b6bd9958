/*
 * Rebuilds an object from Java serialization data, given as a stream or as bytes. The byte
 * overload wraps the array in a ByteArrayInputStream and delegates to the stream overload. Checked
 * failures come back wrapped in the unchecked SerializationException, and the caller must cast the
 * returned object.
 */
package com.telmerex.mobile.sdk.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectDeserializer {

    public static Object deserialize(InputStream inputStream) {
        if (inputStream == null) {
            throw new IllegalArgumentException("The InputStream must not be null");
        }
        ObjectInputStream objectInputStream = null;
        Object object;
        try {
            // The ObjectInputStream constructor already reads the stream header, so input that is
            // empty or not serialized fails here with an IOException.
            objectInputStream = new ObjectInputStream(inputStream);
            object = objectInputStream.readObject();
            return object;
        } catch (ClassNotFoundException classNotFoundException) {
            throw new SerializationException(classNotFoundException);
        } catch (IOException ioException) {
            throw new SerializationException(ioException);
        } finally {
            // Closing the ObjectInputStream also closes the caller's stream; an error while
            // closing is dropped so it cannot replace the returned object or the exception already
            // thrown.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException closeException) {
            }
        }
    }

    public static Object deserialize(byte[] objectData) {
        // Checked here so that null input gives this message rather than failing inside the stream
        // constructor.
        if (objectData == null) {
            throw new IllegalArgumentException("The byte[] must not be null");
        } else {
            return deserialize(new ByteArrayInputStream(objectData));
        }
    }
}
