/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. Receives the events posted on the SDK's event bus.
 */
package com.assaabloy.mobilekeys.api;

public interface EventReceiver {
    void onEvent(Object event);
}
