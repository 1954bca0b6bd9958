/*
 * A requested deposit and the amount paid, both in the given currency.
 */
package com.dortanex.zdk;

public interface DepositInfo {
    String getCurrencyCode();

    long getDepositAmount();

    long getPaidTotal();
}
