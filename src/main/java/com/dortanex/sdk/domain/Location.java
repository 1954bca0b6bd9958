package com.dortanex.sdk.domain;

import com.dortanex.zdk.GeoLocation;

/**
 * Latitude and longitude parsed from a site's "geo" text.
 */
public class Location implements GeoLocation {
    private final Double latitude;
    private final Double longitude;

    public Location(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
