/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. A failure to open or use a Seos session.
 */
package com.assaabloy.seos.access;

public class SessionException extends Exception {
    public SessionException(String message) {
        super(message);
    }
}
