/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.internal.util), which is not in the
 * repository and not served; only the members its callers use. A failure inside the SDK, with its internal error code.
 */
package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

public class ApiException extends RuntimeException {
    private final InternalErrorCode errorCode;

    public ApiException(InternalErrorCode errorCode) {
        this(errorCode, null, null);
    }

    public ApiException(InternalErrorCode errorCode, String message) {
        this(errorCode, null, message);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        this(errorCode, cause, null);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause, String message) {
        super(message != null ? message : errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }
}
