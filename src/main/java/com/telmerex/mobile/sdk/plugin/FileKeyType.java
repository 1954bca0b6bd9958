/*
 * Two key types, PLAIN and ENCRYPTED_MACED_FILE_KEYS, holding the values 0 and 1.
 */
package com.telmerex.mobile.sdk.plugin;

public enum FileKeyType {
    PLAIN(0),
    ENCRYPTED_MACED_FILE_KEYS(1);

    private int value;

    FileKeyType(int value) {
        this.value = value;
    }
}
