/*
 * Display data for one amenity: a title and an icon URI.
 */
package com.dortanex.zdk;

public interface Amenity {
    String getIconUri();

    String getTitle();
}
