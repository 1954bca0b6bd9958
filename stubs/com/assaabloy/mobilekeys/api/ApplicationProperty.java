/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. A property the app reports to the SDK.
 */
package com.assaabloy.mobilekeys.api;

public interface ApplicationProperty {
}
