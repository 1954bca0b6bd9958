package com.oblevex.justinmobile.obscured;

import java.io.IOException;

/**
 * A link to a reader.
 */
public interface Connection {
    boolean isConnected();

    void connect() throws IOException;
}
