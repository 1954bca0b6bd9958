/*
 * Copies the display fields of an Offer.Data into a RoomInfo once, at construction, and the
 * getters then return those copies.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.Amenity;
import com.dortanex.zdk.RoomInfo;

class ZDKRoomInfo implements RoomInfo {

    /**
     * Starts as an empty array and is replaced only by a non-null features(), so getAmenities
     * never returns null, even for a null offer.
     */
    private Amenity[] amenities = new Amenity[0];
    private String title;
    private String subTitle;
    private String text;
    private String headerImageUri;

    public ZDKRoomInfo(Offer.Data offer) {
        // With a null offer, title, subTitle, text and headerImageUri all stay null.
        if (offer != null) {
            title = offer.title();
            subTitle = offer.caption();
            text = offer.description();
            headerImageUri = offer.imageUri();
            if (offer.features() != null){
                amenities = offer.features();
            }
        }
    }

    @Override
    public Amenity[] getAmenities() {
        return amenities;
    }

    @Override
    public String getHeaderImageUri() {
        return headerImageUri;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
