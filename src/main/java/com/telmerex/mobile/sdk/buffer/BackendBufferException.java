package com.telmerex.mobile.sdk.buffer;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.core2.BaseException;

/**
 * SDK Exception to indicate an issue with accessing the BackendMessageBuffer
 */
public class BackendBufferException extends BaseException {
	public BackendBufferException(SdkStatus error) {
		super(error);
	}

	/**
	 * Adds no behaviour and only passes on the wrapped SdkStatus.
	 */
	@Override
	public SdkStatus getError() {
		return super.getError();
	}
}
