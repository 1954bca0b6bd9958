/*
 * Lists the push services a push token can belong to: GCM or FCM.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * The push service of a push token.
 */
public enum TelmerexMobileSdkPushType {
    GCM,
    FCM
}
