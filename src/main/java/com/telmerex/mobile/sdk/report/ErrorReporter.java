/*
 * Single-method callback that receives an app instance id and the status exception raised for it.
 */
package com.telmerex.mobile.sdk.report;

import com.telmerex.mobile.sdk.failure.SdkStatusException;

/**
 * Reports core errors met during a sync of the given app instance.
 */
public interface ErrorReporter {
    void report(String instanceId, SdkStatusException error);
}
