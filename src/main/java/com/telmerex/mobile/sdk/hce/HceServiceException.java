/*
 * Narrower HceLibException that carries only a cause; HceService2 throws it when building an AID
 * fails.
 */
package com.telmerex.mobile.sdk.hce;

public class HceServiceException extends HceLibException {
    public HceServiceException(Throwable exc) {
        super(exc);
    }
}
