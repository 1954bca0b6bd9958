/*
 * Builds connections: the static create method passes the context, config, request and session
 * straight to GattConnectionImpl and returns it as a GattConnection.
 */
package app.ble

import android.content.Context

/**
 * A factory for creating [GattConnection].
 */
class GattConnectionFactory {
    companion object {
        /**
         * Creates a [GattConnection].
         */
        @JvmStatic
        fun create(
            context: Context,
            config: ConnectionConfig,
            request: ConnectionRequest,
            session: ConnectionSession
        ): GattConnection =
            GattConnectionImpl(context, config, request, session)
    }
}
