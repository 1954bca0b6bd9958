/*
 * Opening takes a key and a retry count and reports to a SessionCallback; close ends the session.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * One connection to a lock that opens it with a key.
 */
public interface BleLockSession {
    void startOpening(MobileKey key, int retries, SessionCallback callback);

    void close();
}
