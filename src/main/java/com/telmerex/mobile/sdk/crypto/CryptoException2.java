/*
 * Wraps a lower-level crypto failure as an SdkException and keeps it as the cause.
 */
package com.telmerex.mobile.sdk.crypto;

import com.telmerex.mobile.sdk.database.SdkException;

public class CryptoException2 extends SdkException {
    public CryptoException2(Throwable throwable) {
        super(throwable);
    }
}
