/*
 * Lists the lifecycle states of an HCE service as HceService2 tracks them. Besides init, added,
 * enabled and disabled, it has separate enabled and disabled variants for when HCE is busy in a
 * connection, and an enabled variant for when HCE is not ready. Each constant's int code is read
 * only by toString, which maps it to readable text.
 */
package com.telmerex.mobile.sdk.hce;

public enum ServiceState {
    ServiceStateInit(0),
    ServiceStateAdded(1),
    ServiceStateEnabled(2),
    ServiceStateEnabled_HCE_busy(3),
    ServiceStateEnabled_HCE_not_ready(4),
    ServiceStateDisabled_HCE_busy(5),
    ServiceStateDisabled(6);

    private int code;
    ServiceState(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        switch (this.code) {
            case 0:
                return "HCE Service State Init";
            case 1:
                return "HCE Service State Added";
            case 2:
                return "HCE Service State Enabled";
            case 3:
                return "HCE Service State Enabled, HCE busy (in connection)";
            case 4:
                return "HCE Service State Enabled, HCE is not ready";
            case 5:
                return "HCE Service State Disabled, HCE busy (in connection)";
            case 6:
                return "HCE Service State Disabled";
            default:
                return "Unknown State";
        }
    }
}
