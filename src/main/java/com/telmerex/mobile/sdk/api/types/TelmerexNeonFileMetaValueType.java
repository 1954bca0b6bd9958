/*
 * Lists the meta value types: one for each of the three typed getters, plus an unknown case.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * Type of a neon file's meta value.
 */
public enum TelmerexNeonFileMetaValueType {
    unknownValue,
    stringValue,
    longValue,
    base64Value
}
