package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;

import com.dortanex.sdk.internal.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * The customer's sites together with the customer, as answered by GET /v3/sites.
 */
public class CustomerSites {

    public static class Data implements com.dortanex.zdk.CustomerSites {
        @SerializedName("sites")
        private final Site.Data[] sites;
        @SerializedName("customer")
        private final Customer customer;

        public Data(Site.Data[] sites, Customer customer) {
            this.sites = sites;
            this.customer = customer;
        }

        /**
         * A missing site array gives an empty list.
         */
        @Override
        public List<Site.Data> sites() {
            return Arrays.asList(Utils.ensureNotNull(sites, Site.Data.class));
        }

        public Customer getCustomer() {
            return customer;
        }
    }
}
