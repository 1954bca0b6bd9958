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

    /** A key held in the Seos applet's ADF {@code oid}. */
    public MobileKey(com.assaabloy.seos.access.domain.Oid oid, com.assaabloy.seos.access.domain.Metadata metadata) {
        this(oid.toString());
    }

    public String getIdentifier() {
        return identifier;
    }
}
