/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. Opens secure sessions with the Seos applet over a secure element; the Seos protocol (mutual authentication with the applet) is not in the repository and not served, so no session opens.
 */
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

public final class SeosConnection {
    public SeosConnection(SecureElementConnection connection) {
    }

    public Session establishSession(SessionParameters parameters) throws SessionException {
        throw new SessionException("The Seos protocol is not available");
    }
}
