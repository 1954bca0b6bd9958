/*
 * Holds a key and value, both strings, that are sent with a request to add a file.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * A key and value passed with a request to add a file.
 */
public interface TelmerexNeonFileParameter {
    String getKey();

    String getValue();
}
