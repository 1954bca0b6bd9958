/*
 * Two default scopes, each tagged with a fixed integer code.
 */
package com.telmerex.mobile.sdk.device;

public enum DefaultScope {
    GLOBAL_DEFAULT(0),
    PROJECT_DEFAULT(1);

    private int value;

    DefaultScope(int value) {
        this.value = value;
    }
}
