/*
 * Carries an SdkStatus, optionally with a cause, as the exception that sync code throws and
 * catches.
 */
package com.telmerex.mobile.sdk.syncerror;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;

public final class SyncException extends SdkStatusException {

	public SyncException(final SdkStatus status) {
		super(status);
	}

	public SyncException(final SdkStatus status, final Throwable t) {
		super(status, t);
	}

}
