package com.dortanex.zdk;

/**
 * A point on the map (see AddressInfo.getGeoLocation).
 */
public interface GeoLocation {
}
