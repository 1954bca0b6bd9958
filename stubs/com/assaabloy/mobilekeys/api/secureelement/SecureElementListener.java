/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.secureelement), which is not in the
 * repository and not served; only the members its callers use. Told when the secure element's content changed.
 */
package com.assaabloy.mobilekeys.api.secureelement;

public interface SecureElementListener {
    void onSecureElementChange();
}
