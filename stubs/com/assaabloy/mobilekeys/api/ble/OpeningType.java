/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. How an opening was triggered.
 */
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    PROXIMITY,
    MOTION,
    SEAMLESS;

    /** This type's bit in a reader's advertised opening flags. */
    public int supportedBitMask() {
        return 1 << ordinal();
    }
}
