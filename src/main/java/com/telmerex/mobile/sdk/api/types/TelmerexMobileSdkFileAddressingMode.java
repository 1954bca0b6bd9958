/*
 * Lists the two ways to address a file: by LC project id or by LC mobile app id.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * How a file is addressed: by LC project or by mobile app.
 */
public enum TelmerexMobileSdkFileAddressingMode {
    LC_PROJECT_ID,
    LC_MOBILE_APP_ID
}
