package com.oblevex.justinmobile.obscured;

/**
 * The transport under the JustIN Mobile protocol; it reports the opening's outcome.
 */
public interface LinkParams {

    /**
     * Reports the outcome that the lock left in the key.
     */
    void notifyResult();

    /**
     * Sets the error code to report when the key holds no outcome.
     */
    void setTimeout(int errorCode);
}
