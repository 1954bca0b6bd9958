/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.domain), which is not in the
 * repository and not served; only the members its callers use. What the Seos applet tells about an ADF.
 */
package com.assaabloy.seos.access.domain;

public final class Metadata {
}
