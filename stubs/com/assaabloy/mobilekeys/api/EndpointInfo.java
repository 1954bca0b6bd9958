/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. What the SDK knows about its endpoint.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.SelectionResult;

public final class EndpointInfo {
    private final Environment environment;
    private final String storageKey;

    public EndpointInfo(Object protocolInfo, Environment environment, EndpointParameters parameters,
                        SelectionResult selection, String storageKey, Object deviceSettings) {
        this.environment = environment;
        this.storageKey = storageKey;
    }
}
