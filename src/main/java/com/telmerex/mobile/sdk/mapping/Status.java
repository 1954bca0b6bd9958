/*
 * Pairs an operation's error value with the reason describing it.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkError;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkErrorReason;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;

public final class Status implements TelmerexMobileSdkStatus {

    private TelmerexMobileSdkError error;
    private TelmerexMobileSdkErrorReason reason;

    public Status(TelmerexMobileSdkError error,TelmerexMobileSdkErrorReason reason) {
        this.error = error;
        this.reason = reason;
    }

    @Override
    public TelmerexMobileSdkError getError() {
        return this.error;
    }

    @Override
    public TelmerexMobileSdkErrorReason getReason() {
        return this.reason;
    }

    /**
     * Success depends only on the error being OK; the reason is not consulted.
     */
    @Override
    public boolean isSuccess() {
        return (this.error == TelmerexMobileSdkError.OK);
    }

    @Override
	public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("ACME Mobile SDK status, status: ").append(error).append(" ").append(reason);
        return builder.toString();
    }
}
