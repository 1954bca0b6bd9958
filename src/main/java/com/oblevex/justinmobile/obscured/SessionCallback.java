/*
 * Reports how a lock session ended: its response, or its error and whether a retry may help.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Outcome of one lock session.
 */
public interface SessionCallback {
    void onSuccess(ApduResponse response);

    void onFailure(JustinException e, boolean isRetryable);
}
