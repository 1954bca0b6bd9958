/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. A public error code.
 */
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
    INTERNAL_ERROR
}
