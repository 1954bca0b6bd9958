/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.commands), which is not in the
 * repository and not served; only the members its callers use. The answer to a Seos command.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

public final class CommandResult<T> {
    private final T responseData;
    private final StatusWord status;

    public CommandResult(T responseData, StatusWord status) {
        this.responseData = responseData;
        this.status = status;
    }

    public StatusWord getStatus() {
        return status;
    }

    public boolean hasResponseData() {
        return responseData != null;
    }

    public T responseData() {
        return responseData;
    }
}
