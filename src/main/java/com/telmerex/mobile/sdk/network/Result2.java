/*
 * Holds either a value or an exception. Success means a non-null value, so a null value counts as
 * failure.
 */
package com.telmerex.mobile.sdk.network;

public class Result2<T> {

	private T value;
	private Exception error;

	public Result2(Exception e) {
		this.error = e;
	}

	public Result2(T value) {
		this.value = value;
	}

	public boolean isSuccess() {
		return this.value != null;
	}

	public T getValue() {
		return this.value;
	}

	public Exception getError() {
		return this.error;
	}
}
