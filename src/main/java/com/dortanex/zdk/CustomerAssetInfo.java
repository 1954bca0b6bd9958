/*
 * Filled by Gson from JSON, whose snake_case keys the SerializedName annotations map to the
 * camelCase fields.
 */
package com.dortanex.zdk;

import com.google.gson.annotations.SerializedName;

/**
 * Customer-wide header images, read from the "assets" of the customer.
 */
public class CustomerAssetInfo {
    /**
     * Though final and set to null, Gson writes these fields by reflection, so the getters return
     * the parsed values; a key missing from the JSON stays null.
     */
    @SerializedName("findreservation_header")
    private final String findReservationHeader = null;
    @SerializedName("keytutorial_header")
    private final String keyTutorialHeader = null;
    @SerializedName("error_header")
    private final String errorHeader = null;
    @SerializedName("discover_header")
    private final String discoverHeader = null;

    public String getFindReservationHeader() {
        return findReservationHeader;
    }

    public String getKeyTutorialHeader() {
        return keyTutorialHeader;
    }

    public String getErrorHeader() {
        return errorHeader;
    }

    public String getDiscoverHeader() {
        return discoverHeader;
    }
}
