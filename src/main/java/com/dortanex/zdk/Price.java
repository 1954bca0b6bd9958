package com.dortanex.zdk;

/**
 * The price of an offer (see Offer.getPrice).
 */
public interface Price {
}
