/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. An SDK failure.
 */
package com.assaabloy.mobilekeys.api;

public class MobileKeysException extends Exception {
    public MobileKeysException(String message) {
        super(message);
    }
}
