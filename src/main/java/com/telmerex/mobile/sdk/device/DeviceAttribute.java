/*
 * An immutable key-value pair: both strings are fixed by the constructor and only read through the
 * getters, with nulls kept as given.
 */
package com.telmerex.mobile.sdk.device;

/**
 * A key and value sent to the backend with a request to add a file.
 */
public final class DeviceAttribute {
    private final String key;
    private final String value;

    public DeviceAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
