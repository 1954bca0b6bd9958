/*
 * Lists the addressing modes, each with a fixed integer code that toString turns into a readable
 * label.
 */
package com.telmerex.mobile.sdk.device;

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
        // The switch goes by the stored code, not by the constant, so each constant's label
        // follows its code.
        switch (value) {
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
