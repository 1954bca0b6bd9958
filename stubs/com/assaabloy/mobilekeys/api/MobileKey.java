/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. A key in the endpoint's wallet.
 */
package com.assaabloy.mobilekeys.api;

public class MobileKey {
    private final String identifier;

    public MobileKey(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
