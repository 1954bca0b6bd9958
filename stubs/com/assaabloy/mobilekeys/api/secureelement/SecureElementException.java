/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.secureelement), which is not in the
 * repository and not served; only the members its callers use. A failure of the secure element.
 */
package com.assaabloy.mobilekeys.api.secureelement;


public class SecureElementException extends RuntimeException {
    public SecureElementException(String message) {
        super(message);
    }

    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
    }
}
