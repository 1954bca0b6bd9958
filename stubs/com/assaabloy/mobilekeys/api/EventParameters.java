/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. Settings of the SDK's analytics events.
 */
package com.assaabloy.mobilekeys.api;

public interface EventParameters {
    /** A value sent with every event, or null for none. */
    Number customEventValue();
}
