/*
 * Wraps an SdkStatus in the BaseException type; DeviceInfoManager throws it in place of the core's
 * SdkException and keeps that status.
 */
package com.telmerex.mobile.sdk.deviceinfo;

import com.telmerex.mobile.sdk.core2.BaseException;
import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * The device info could not be read, compared or stored.
 */
public class DeviceInfoException extends BaseException {
    public DeviceInfoException(SdkStatus error) {
        super(error);
    }
}
