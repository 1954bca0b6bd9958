package com.oblevex.justinmobile.obscured;

/**
 * States and events of a connection to a lock before its session: services, app protocol and the
 * lock's protocol version.
 */
public final class ProtocolCommand {

    private ProtocolCommand() {
    }

    public enum ConnectionState implements Session2 {
        IDLE, CONNECTING, CONNECTED_WITH_SERVICES, WRITE_APP_PROTOCOL, READ_PROTOCOL_INFO, HANDLE_PROTOCOL_VERSION
    }

    public enum ConnectionEvent implements NamedState {
        connectedWithServices, writeAppProtocol, readProtocolInfo, receivedProtocolInfo, unexpectedResponse,
        disconnect
    }
}
