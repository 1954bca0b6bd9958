/*
 * Key encryption modes, plain or encrypted, each with a fixed integer code.
 */
package com.telmerex.mobile.sdk.device;

public enum KeyEncryptionMode {
    UNKNOWN(0),
    PLAIN(1),
    ENCRYPTED_MACED_FILE_KEYS(2);

    private int value;

    KeyEncryptionMode(int value) {
        this.value = value;
    }
}
