/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.internal), which is not in the
 * repository and not served; only the members its callers use. An internal error code.
 */
package com.assaabloy.mobilekeys.api.internal;

public enum InternalErrorCode {
    API_SESSION_CLOSED,
    DATA_STORAGE_DECRYPTION_FAILED,
    DATA_STORAGE_ENCRYPTION_FAILED,
    ENDPOINT_ERROR,
    INTERNAL_ERROR,
    SDK_BUSY,
    SECURE_ELEMENT_ERROR,
    UNKNOWN_ERROR
}
