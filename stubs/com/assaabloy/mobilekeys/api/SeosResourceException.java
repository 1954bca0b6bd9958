/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. A failure of a Seos resource's transport.
 */
package com.assaabloy.mobilekeys.api;

public class SeosResourceException extends RuntimeException {
    public SeosResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
