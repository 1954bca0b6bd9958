/*
 * Lifecycle and error states an interface can report, each tied to an integer from 0 to 8 that
 * toString uses to pick a readable label.
 */
package com.telmerex.mobile.sdk.plugin;

public enum InterfaceState {
    InterfaceStateUnknown(0),
    InterfaceStateInitDone(1),
    InterfaceStateDisabled(2),
    InterfaceStateEnabled(3),
    InterfaceStateConnected(4),
    InterfaceStateDisconnected(5),
    InterfaceStateErrorNotSupported(6),
    InterfaceStateErrorNotActivated(7),
    InterfaceStateErrorGeneral(8);

    private int value;

    InterfaceState(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Labels differ from the constant names; for example, InterfaceStateErrorNotSupported
        // prints as Interface State Error technology not supported. Enum.valueOf cannot parse this
        // output, so store or compare states with name().
        switch (this.value) {
            case 0:
                return "Interface State Unknown";
            case 1:
                return "Interface State Init Done";
            case 2:
                return "Interface State Disabled";
            case 3:
                return "Interface State Enabled";
            case 4:
                return "Interface State Connected";
            case 5:
                return "Interface State Disconnected";
            case 6:
                return "Interface State Error technology not supported";
            case 7:
                return "Interface State Error technology not activated";
            case 8:
                return "Interface State Error General";
            default:
                return "Unknown Interface State";
        }
    }
}
