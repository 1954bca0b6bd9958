/*
 * A payment returned once one is registered, with total, currency and verification URL.
 */
package com.dortanex.zdk;

public interface Payment {
    String getZuid();

    String getCurrency();

    String getVerificationUrl();

    long getTotalAmount();
}
