/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.secureelement), which is not in the
 * repository and not served; only the members its callers use. A failure to reach the secure element.
 */
package com.assaabloy.mobilekeys.api.secureelement;

public class SecureElementConnectionException extends RuntimeException {
    public SecureElementConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
