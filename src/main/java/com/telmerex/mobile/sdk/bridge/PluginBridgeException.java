/*
 * Carries the SdkStatus that explains why a call through the plugin bridge failed.
 */
package com.telmerex.mobile.sdk.bridge;

import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;

public class PluginBridgeException extends SdkStatusException {

	public PluginBridgeException(SdkStatus error) {
		super(error);
	}

}
