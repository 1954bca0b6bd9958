/*
 * Carries the SdkStatus of a file manager failure; FileManager builds it from core errors or from
 * its own ErrorFactory codes.
 */
package com.telmerex.mobile.sdk.files;

import com.telmerex.mobile.sdk.core2.BaseException;
import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * A failure of the file manager: the file is unknown, in the wrong state or not stored.
 */
public class FileException extends BaseException {
    public FileException(SdkStatus error) {
        super(error);
    }
}
