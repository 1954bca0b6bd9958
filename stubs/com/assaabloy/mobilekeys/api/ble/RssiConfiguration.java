/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. The signal strengths at which a reader is seen, approached and left.
 */
package com.assaabloy.mobilekeys.api.ble;

public final class RssiConfiguration {
    private final int observationDistance;
    private final int penetrationThreshold;
    private final int penetrationClear;
    private final int noise;

    public RssiConfiguration(int observationDistance, int penetrationThreshold, int penetrationClear, int noise) {
        this.observationDistance = observationDistance;
        this.penetrationThreshold = penetrationThreshold;
        this.penetrationClear = penetrationClear;
        this.noise = noise;
    }
}
