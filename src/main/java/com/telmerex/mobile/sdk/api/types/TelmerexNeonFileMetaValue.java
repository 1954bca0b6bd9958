/*
 * Holds one meta value with one getter per type; getType says which getter applies, and
 * getLongValue returns a boxed Long.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * A typed meta value of a neon file.
 */
public interface TelmerexNeonFileMetaValue {
    String getBase64binaryValue();

    Long getLongValue();

    String getStringValue();

    TelmerexNeonFileMetaValueType getType();
}
