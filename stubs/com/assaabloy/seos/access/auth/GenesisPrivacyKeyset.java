/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.auth), which is not in the
 * repository and not served; only the members its callers use. The default keyset that keeps a Seos selection private.
 */
package com.assaabloy.seos.access.auth;

public final class GenesisPrivacyKeyset {
}
