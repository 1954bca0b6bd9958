/*
 * Gives the failed call and its reason through getError and getReason, and the overall verdict
 * through isSuccess.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * Outcome of an SDK call: the failed call (or OK) and its reason.
 */
public interface TelmerexMobileSdkStatus {
    TelmerexMobileSdkError getError();

    TelmerexMobileSdkErrorReason getReason();

    boolean isSuccess();
}
