/*
 * Read-only offer with display text, validity dates, price, amenities, scope and how it is acted
 * on.
 */
package com.dortanex.zdk;

import java.util.Date;

/**
 * An offer of a site or reservation (upgrade, service, product).
 */
public interface Offer {
    String getCaption();

    String getDescription();

    Date getLastUpdate();

    Amenity[] getOfferAmenities();

    Price getPrice();

    String getProcessTitle();

    String getProcessUriOverride();

    String getScope();

    String getSiteZuid();

    String getTitle();

    String getType();

    Date getValidFrom();

    /**
     * Boxed Integer entries, so an element may be null; the states are plain numbers here.
     */
    Integer[] getValidStates();

    Date getValidTo();

    String getZuid();

    boolean hasNestedOffers();

    boolean isDirectToLink();

    ResourceInfo getResourceInfo();
}
