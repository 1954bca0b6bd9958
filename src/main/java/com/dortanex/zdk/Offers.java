/*
 * Plain holder of two offer lists; the constructor keeps the lists it is given and the getters
 * return those same lists, so either may be null.
 */
package com.dortanex.zdk;

import java.util.List;

/**
 * The special offers of a reservation and the general offers of its site.
 */
public class Offers {
    private final List<Offer> specialOffers;
    private final List<Offer> siteOffers;

    public Offers(List<Offer> specialOffers, List<Offer> siteOffers) {
        this.specialOffers = specialOffers;
        this.siteOffers = siteOffers;
    }

    public List<Offer> getSpecialOffers() {
        return specialOffers;
    }

    public List<Offer> getSiteOffers() {
        return siteOffers;
    }
}
