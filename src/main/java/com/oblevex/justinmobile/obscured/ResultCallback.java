/*
 * Receives an operation's outcome for a lock id: a Result on success, a JustinException on
 * failure.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.Result;

/**
 * Global Callback
 */
public interface ResultCallback {

    void onFailure(JustinException exception, String lockId);

    public void onSuccess(Result result, String lockId);
}
