/*
 * Push service kinds; UNKNOWN is the default that SecureStorageManager reads when no token type is
 * stored.
 */
package com.telmerex.mobile.sdk.message;

/**
 * The push service of a device's push token.
 */
public enum CertStatus {
    UNKNOWN,
    GCM,
    FCM
}
