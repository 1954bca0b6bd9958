/*
 * Read-only postal address, with its map location given both as text and as a GeoLocation.
 */
package com.dortanex.zdk;

public interface AddressInfo {
    String getAddress1();

    String getAddress2();

    String getCity();

    String getCountry();

    String getGeo();

    GeoLocation getGeoLocation();

    String getRegion();

    String getZipcode();
}
