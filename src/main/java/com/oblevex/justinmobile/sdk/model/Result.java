/*
 * Immutable holder of one integer operation result, which IJustinBleResultCallbacks.onSuccess
 * receives.
 */
package com.oblevex.justinmobile.sdk.model;

/**
 * The outcome of an opening: the lock's operation result (2 open, 3 rejected).
 */
public class Result {
    private final int opResult;

    public Result(int opResult) {
        this.opResult = opResult;
    }

    public int getOpResult() {
        return opResult;
    }
}
