package com.telmerex.mobile.sdk.lcapi;

/**
 * Type of SDK API caller.
 */
public enum CallerType {
    /**
     * Caller is LC.
     */
    LC,
    /**
     * Caller is SDK.
     */
    SDK
}
