/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. The endpoint's parameters as the Seos applet holds them.
 */
package com.assaabloy.seos.access.domain;

public final class EndpointParameters {
}
