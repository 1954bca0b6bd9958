/*
 * Stand-in for the oblevex JustIN Mobile SDK's opening result (not in the repository, not served):
 * the lock's operation result (2 open, 3 rejected).
 */
package com.oblevex.justinmobile.sdk.model;

public class Result {
    private final int opResult;

    public Result(int opResult) {
        this.opResult = opResult;
    }

    public int getOpResult() {
        return opResult;
    }
}
