/*
 * Keeps the handler queue, the Android context, the options and the BLE profile in final fields
 * without getters. It adds no behaviour, and Connection itself declares no members.
 */
package app.ble;

import android.content.Context;

/** The connection {@link ConnectionFactory} makes: it keeps what it is made with. */
public class ConnectionImpl implements Connection {
    private final ConnectionConfig config;
    private final Context context;
    private final ConnectionOptions options;
    private final ConnectionRequest request;

    public ConnectionImpl(ConnectionConfig config, Context context, ConnectionOptions options, ConnectionRequest request) {
        this.config = config;
        this.context = context;
        this.options = options;
        this.request = request;
    }
}
