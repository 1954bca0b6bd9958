/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.hce), which is not in the
 * repository and not served; only the members its callers use (none: it is handed on as it is).
 * The SDK's NFC settings.
 */
package com.assaabloy.mobilekeys.api.hce;

public interface NfcParameters {
}
