/*
 * Names the two ways an LC message can be protected: plain, or encrypted with MACed file keys.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * How an LC message is protected.
 */
public enum LcMessageMode {
    PLAIN,
    ENCRYPTED_MACED_FILE_KEYS
}
