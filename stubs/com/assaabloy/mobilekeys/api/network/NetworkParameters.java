/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.network), which is not in the
 * repository and not served; only the members its callers use. Timeouts of a network reader's socket.
 */
package com.assaabloy.mobilekeys.api.network;

public interface NetworkParameters {
    int connectionTimeout();

    int packetTimeout();
}
