/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble.util), which is not in the
 * repository and not served; only the members its callers use. A GATT service UUID with its characteristic UUID.
 */
package com.assaabloy.mobilekeys.api.ble.util;

public final class UuidPair {
}
