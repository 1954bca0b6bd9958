/*
 * Builds connections: each createConnection call returns a new ConnectionImpl made from the given
 * config, context, options and request.
 */
package app.ble;

import android.content.Context;

public class ConnectionFactory {
    public Connection createConnection(final ConnectionConfig config,
                                       final Context context,
                                       final ConnectionOptions options,
                                       final ConnectionRequest request) {
        return new ConnectionImpl(config, context, options, request);
    }
}
