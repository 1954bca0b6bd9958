/*
 * Addressing modes, each given a readable label by toString through its private value. Code that
 * needs the constant's name should use name() instead.
 */
package com.telmerex.mobile.sdk.plugin;

public enum AddressingMode {
    Unknown(0),
    ProjectIdMode(1),
    MobileAppIdMode(2);

    private int value;

    AddressingMode(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this.value) {
            case 0:
                return "Unknown";
            case 1:
                return "Addressing Mode Project Id";
            case 2:
                return "Addressing Mode Mobile App Id";
            default:
                return "Unknown Addressing Mode";
        }
    }
}
