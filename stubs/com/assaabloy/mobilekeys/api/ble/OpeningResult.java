/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. The result of an opening at a reader.
 */
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {
    private final OpeningStatus openingStatus;

    public OpeningResult(OpeningStatus openingStatus) {
        this.openingStatus = openingStatus;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }
}
