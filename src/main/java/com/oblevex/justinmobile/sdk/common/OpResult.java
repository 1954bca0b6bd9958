/*
 * Sorts a lock's status byte into accepted, rejected or failed, so callers can decide an opening's
 * outcome from one value.
 */
package com.oblevex.justinmobile.sdk.common;

/**
 * The lock's operation results, grouped by what they mean for the opening.
 */
public final class OpResult {

    public enum Group {
        ACCEPTED, REJECTED, FAILED
    }

    private OpResult() {
    }

    /**
     * Status 2 (open) is accepted, 3 is rejected; any other status, or none, is a failure.
     */
    public static Group getGroup(Byte status) {
        if (status == null) {
            return Group.FAILED;
        }
        // A switch on a Byte unboxes it, which is why null is handled first; e.g. status 5 reaches
        // default and gives FAILED.
        switch (status) {
            case 2:
                return Group.ACCEPTED;
            case 3:
                return Group.REJECTED;
            default:
                return Group.FAILED;
        }
    }
}
