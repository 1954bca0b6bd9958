/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble.profile), which is not in the
 * repository and not served; only the members its callers use. The version of a reader's BLE communication profile.
 */
package com.assaabloy.mobilekeys.api.ble.profile;

public enum CommunicationProfileVersion {
    V0,
    V1,
    V1NA
}
