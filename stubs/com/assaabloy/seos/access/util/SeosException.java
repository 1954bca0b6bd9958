/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.util), which is not in the
 * repository and not served; only the members its callers use. A failure of the Seos library.
 */
package com.assaabloy.seos.access.util;

public class SeosException extends RuntimeException {
    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
