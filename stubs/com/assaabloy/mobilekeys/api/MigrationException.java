/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. A failed step of the SDK's start-up migration.
 */
package com.assaabloy.mobilekeys.api;

public class MigrationException extends RuntimeException {
    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
