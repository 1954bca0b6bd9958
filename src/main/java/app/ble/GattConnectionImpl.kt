package app.ble

import android.content.Context

/** The GATT connection [GattConnectionFactory] makes: it keeps what it is made with. */
class GattConnectionImpl(
    private val context: Context,
    private val config: ConnectionConfig,
    private val request: ConnectionRequest,
    private val session: ConnectionSession
) : GattConnection
