/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.network), which is not in the
 * repository and not served; only the members its callers use. An event of a network reader connection, posted on the SDK's event bus.
 */
package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

public final class NetworkConnectionEvent {
    public static final Companion Companion = new Companion();

    public enum Kind {
        OPENED,
        INFO,
        CLOSED
    }

    private final String readerId;
    private final Kind kind;
    private final ReaderConnectionInfoType info;

    private NetworkConnectionEvent(String readerId, Kind kind, ReaderConnectionInfoType info) {
        this.readerId = readerId;
        this.kind = kind;
        this.info = info;
    }

    /** The SDK-internal factories (Kotlin internal names). */
    public static final class Companion {
        private Companion() {
        }

        public NetworkConnectionEvent connectionOpened$mobilekeys_android_sdk_release(String readerId) {
            return new NetworkConnectionEvent(readerId, Kind.OPENED, null);
        }

        public NetworkConnectionEvent connectionInfo$mobilekeys_android_sdk_release(String readerId, ReaderConnectionInfoType info) {
            return new NetworkConnectionEvent(readerId, Kind.INFO, info);
        }

        public NetworkConnectionEvent connectionClosed$mobilekeys_android_sdk_release(String readerId) {
            return new NetworkConnectionEvent(readerId, Kind.CLOSED, null);
        }
    }
}
