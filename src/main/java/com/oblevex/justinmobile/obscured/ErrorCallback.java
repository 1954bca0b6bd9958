package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Receives errors, with a flag that marks whether the error is critical.
 */
interface ErrorCallback {

    /**
     * Handles an error.
     *
     * @param error The error to be handled.
     * @param critical true if the error is a critical one, false otherwise.
     */
    void onError(JustinException error, boolean critical);
}
