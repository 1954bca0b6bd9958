/*
 * Names which slot of a MetaValue holds data, pairing each constant with a fixed integer code from
 * 0 to 4.
 */
package com.telmerex.mobile.sdk.message;

public enum MetaValueType {

    unknownValue(0),
    stringValue(1),
    longValue(2),
    base64Value(3),
    emptyValue(4);

    private final int code;

    private MetaValueType(int code) {
        this.code = code;
    }

}
