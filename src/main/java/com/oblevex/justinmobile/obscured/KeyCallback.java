package com.oblevex.justinmobile.obscured;

/**
 * Outcome of a key command on the lock: the lock's answer, or an error.
 */
public interface KeyCallback extends ErrorCallback {
    void onResult(ApduResponse response);
}
