/*
 * Holds the LC channel state enum, ready or with a file selected, and an operation type enum that
 * has no constants.
 */
package com.telmerex.mobile.sdk.lcservice;

/**
 * States and operation types of an LC channel.
 */
public final class LcEnums {
    private LcEnums() {
    }

    public enum LC_State {
        eLC_State_ready,
        eLC_State_file_selected
    }

    public enum OperationType {
    }
}
