/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.secureelement), which is not in the
 * repository and not served; only the members its callers use. Parameters of an applet uninstall.
 */
package com.assaabloy.mobilekeys.api.secureelement;

public final class AsynchronousUninstallParameters {
}
