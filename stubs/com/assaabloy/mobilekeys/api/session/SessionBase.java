/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.session), which is not in the
 * repository and not served; only the members its callers use. A session of the SDK that can be closed.
 */
package com.assaabloy.mobilekeys.api.session;

public interface SessionBase {
    boolean isSessionOpen();

    void close();
}
