/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. How the SDK scans for readers: the
 * opening triggers it asks and whether it may scan from the background.
 */
package com.assaabloy.mobilekeys.api.ble;

public class ScanConfiguration {
    private final OpeningTriggerMediator rootOpeningTrigger;
    private final boolean allowBackgroundScanning;

    public ScanConfiguration(OpeningTriggerMediator rootOpeningTrigger, boolean allowBackgroundScanning) {
        this.rootOpeningTrigger = rootOpeningTrigger;
        this.allowBackgroundScanning = allowBackgroundScanning;
    }

    public OpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public boolean allowBackgroundScanning() {
        return allowBackgroundScanning;
    }
}
