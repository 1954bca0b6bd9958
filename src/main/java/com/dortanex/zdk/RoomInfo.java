/*
 * Display content for a reservation's room, with its amenities and header image.
 */
package com.dortanex.zdk;

public interface RoomInfo {
    Amenity[] getAmenities();

    String getHeaderImageUri();

    String getSubTitle();

    String getText();

    String getTitle();
}
