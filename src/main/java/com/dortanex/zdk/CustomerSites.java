/*
 * Gives the customer's sites as internal Site.Data records, not as the public Site interface.
 */
package com.dortanex.zdk;

import java.util.List;

/**
 * The sites of the end customer.
 */
public interface CustomerSites {
    List<com.dortanex.sdk.domain.Site.Data> sites();
}
