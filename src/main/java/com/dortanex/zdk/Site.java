/*
 * Read-only site with its zuid, name, description, details and time zone as text.
 */
package com.dortanex.zdk;

/**
 * A site (hotel) of the customer.
 */
public interface Site {
    String getZuid();

    String getName();

    String getDescription();

    SiteDetails getSiteDetails();

    String getTimeZone();
}
