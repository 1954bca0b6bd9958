/*
 * Checked exception whose message is String.valueOf(status), so a null status gives the message
 * "null".
 */
package com.telmerex.mobile.sdk.api.exception;

import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;

/**
 * Thrown by the SDK's public calls; its message is the status of the failure.
 */
public class TelmerexMobileSdkException extends Exception {
    public TelmerexMobileSdkException(TelmerexMobileSdkStatus status) {
        super(String.valueOf(status));
    }
}
