/*
 * Extends MobileKeys, keeping the analytics sink it is built with and returning that same instance
 * from getConnectionRequest.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeys;

/** The SDK's own {@link MobileKeys}, which reports to its analytics sink. */
public class KeyApiImpl extends MobileKeys {
    private final ConnectionRequest2 connectionRequest;

    public KeyApiImpl(ConnectionRequest2 connectionRequest) {
        this.connectionRequest = connectionRequest;
    }

    public ConnectionRequest2 getConnectionRequest() {
        return connectionRequest;
    }
}
