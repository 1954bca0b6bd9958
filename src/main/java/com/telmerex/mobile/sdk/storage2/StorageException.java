package com.telmerex.mobile.sdk.storage2;

import com.telmerex.mobile.sdk.core2.BaseException;
import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * This exception is thrown by the record database on storage errors.
 */
public class StorageException extends BaseException {

    /**
     * The ctor
     * 
     * @param error the error, encoding error cause
     */
    public StorageException(final SdkStatus error) {
        // The status is kept by the base class and returned by getError.
        super(error);
    }

    /**
     * This returns the error, encoding SDK internal error cause
     * 
     * @return the error
     */
    @Override
    public SdkStatus getError() {
        // Overridden only to narrow the documented meaning; the value is the status given to the
        // constructor.
        return super.getError();
    }
}
