package com.dortanex.sdk.domain;

/**
 * The price of an offer; EMPTY stands for an offer without one.
 */
public class Price implements com.dortanex.zdk.Price {
    public static final Price EMPTY = new Price();
}
