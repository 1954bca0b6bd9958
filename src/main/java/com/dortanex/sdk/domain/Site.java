/*
 * Fetches site data from the /v3/sites endpoints, caches it in local storage and returns each
 * result wrapped in a Source. Each public entry builds a path inside an Action, reads the cache
 * policy there and passes both to a FromSource method. That method picks the network, the cache or
 * a fallback between them, and throws when nothing is found. The FromNetwork methods decode the
 * JSON into the nested Gson classes and save what they get under keys taken from the request path,
 * so later cached reads of the same path, and of single sites under /v3/sites/<id>, can find it.
 * The nested classes map the site JSON: Data is one site, and Details with its Info parts holds
 * its settings.
 */
package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.Action;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.CachePolicy;
import com.dortanex.zdk.GeoLocation;
import com.dortanex.zdk.SiteDetails;

import java.util.Date;

import strings.Messages;

/**
 * Holds site-related data POJOs
 */

public class Site {
    private static final String TAG = Site.class.getSimpleName();

    /**
     * Builds a Source that loads the guest field configuration for one site and country and
     * returns the raw response text. For example, site "s1" and country "US" give
     * /v3/sites/s1/config/US/guest, which is also the cache key.
     */
    public static Source<String> fetchQuariDexConfiguration(final String siteZuid,
                                                                     final String countryCode) {
        return Source.prepare(new Action<String>() {
            @Override public String invoke() {
                String path = String.format("/v3/sites/%s/config/%s/guest", siteZuid, countryCode);
                // The cache policy is read inside invoke, each time it runs, not when the Source
                // is built.
                CachePolicy source = getSourceType();
                return Site.getFieldsConfigurationFromSource(path, source);
            }
        });
    }

    /**
     * Follows the same flow as the guest configuration but for the /find path, so the two never
     * share a cache entry.
     */
    public static Source<String> fetchReservationFindConfiguration(final String siteZuid,
                                                                   final String countryCode) {
        return Source.prepare(new Action<String>() {
            @Override public String invoke() {
                String path = String.format("/v3/sites/%s/config/%s/find", siteZuid, countryCode);
                CachePolicy source = getSourceType();
                return Site.getFieldsConfigurationFromSource(path, source);
            }
        });
    }

    /**
     * Returns the sites together with their customer from the same /v3/sites request that getSites
     * makes. The combined result is cached under its own key, so the two calls don't overwrite
     * each other's entry.
     */
    public static Source<CustomerSites.Data> getCustomerSites() {
        return Source.prepare(new Action<CustomerSites.Data>() {
            @Override
            public CustomerSites.Data invoke() {
                String path = "/v3/sites";
                CachePolicy src = getSourceType();
                return getCustomerSitesFromSource(path, src);
            }
        });
    }

    private static CustomerSites.Data getCustomerSitesFromNetwork(String url)
            throws DortanexException {
        // A null body from the helper ends the call with null, which the caller treats as missing
        // data.
        GetSitesResponseBody data = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_SITE)
                .get(url, GetSitesResponseBody.class);
        if (data == null) {
            return null;
        }

        Data[] sites = data.getSites();
        Customer customer = data.getCustomer();
        CustomerSites.Data customerSites = new CustomerSites.Data(sites, customer);
        // The combined object gets a key derived from the URL, separate from the plain URL under
        // which the sites array alone is stored.
        String customerSitesKey = Messages.keyFor(url, "customerSites");

        StorageClient storage = HelperLocator.storage();
        storage.save(customerSitesKey, customerSites);
        // The array and each site are stored the same way getSitesFromNetwork stores them. For
        // example, a site with id "abc" is saved under /v3/sites/abc, the path getSite reads, so a
        // later cached getSite("abc") can find it. Null entries are skipped so id() is never
        // called on null.
        if (Utils.notEmpty(sites)) {
            storage.save(url, sites);
            for (Data site : sites) {
                if (site != null) {
                    storage.save(String.format("%s/%s", url, site.id()), site);
                }
            }
        }
        return customerSites;
    }

    /**
     * Resolves the customer sites by policy. NETWORK_ONLY and CACHED_ONLY each use one source.
     * NETWORK_ELSE_CACHED falls back to the cache when the fetch throws or yields null.
     * CACHED_ELSE_NETWORKED fetches only on a cache miss and lets network errors propagate.
     */
    private static CustomerSites.Data getCustomerSitesFromSource(String url, CachePolicy src)
            throws DortanexException {
        CustomerSites.Data data = null;
        // This must be the same key getCustomerSitesFromNetwork saves under, or cached reads would
        // never find the stored object.
        String customerSitesKey = Messages.keyFor(url, "customerSites");

        switch (src) {
            case NETWORK_ONLY:
                data = getCustomerSitesFromNetwork(url);
                break;
            case CACHED_ONLY:
                data = HelperLocator.storage().get(customerSitesKey, CustomerSites.Data.class);
                break;
            case NETWORK_ELSE_CACHED:
                try {
                    data = getCustomerSitesFromNetwork(url);
                    if (data == null) {
                        // Throwing here sends a null network result into the same cache fallback
                        // as a failed request.
                        throw new Exception();
                    }
                } catch (Exception e) {
                    data = HelperLocator.storage().get(customerSitesKey, CustomerSites.Data.class);
                }
                break;
            case CACHED_ELSE_NETWORKED:
                data = HelperLocator.storage().get(customerSitesKey, CustomerSites.Data.class);
                if (data == null) {
                    data = getCustomerSitesFromNetwork(url);
                }
                break;
            default:
                throw new IllegalStateException("Unknown data source type: " + src);
        }

        // Every policy ends in this check, so callers get either data or an exception, never null.
        // For example, CACHED_ONLY with an empty cache fails with "No content: (CACHED_ONLY)
        // /v3/sites".
        if (data == null) {
            throw new NullPointerException("No content: (" + src + ") " + url);
        }

        return data;
    }

    /**
     * The body is requested as a String, so the configuration comes back as raw text. It is cached
     * under the full URL only when it is non-null.
     */
    private static String getFieldsConfigurationFromNetwork(String url) throws DortanexException {
        String fieldConfiguration = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_SITE).get(url, String.class);

        if (fieldConfiguration != null) {
            HelperLocator.storage().save(url, fieldConfiguration);
        }

        return fieldConfiguration;
    }

    /**
     * Resolves configuration text under the given policy for any path, since the cache key is the
     * URL itself. Network errors propagate under NETWORK_ONLY and CACHED_ELSE_NETWORKED, and an
     * empty result under any policy ends in a NullPointerException.
     */
    public static String getFieldsConfigurationFromSource(String url, CachePolicy src) {
        String fieldConfiguration = null;

        switch (src) {
            case NETWORK_ONLY:
                fieldConfiguration = getFieldsConfigurationFromNetwork(url);
                break;

            case CACHED_ONLY:
                fieldConfiguration = HelperLocator.storage().get(url, String.class);
                break;

            // The cache is consulted when the network call returns null and also when it throws.
            case NETWORK_ELSE_CACHED:
                try {
                    fieldConfiguration = getFieldsConfigurationFromNetwork(url);
                } catch (Exception e) {
                    fieldConfiguration = null;
                }
                if (fieldConfiguration == null) {
                    fieldConfiguration = HelperLocator.storage().get(url, String.class);
                }
                break;

            case CACHED_ELSE_NETWORKED:
                fieldConfiguration = HelperLocator.storage().get(url, String.class);
                if (fieldConfiguration == null) {
                    fieldConfiguration = getFieldsConfigurationFromNetwork(url);
                }
                break;

            default:
                throw new IllegalStateException("Unknown data source type: " + src);
        }

        if (fieldConfiguration == null) {
            throw new NullPointerException("No content: (" + src + ") " + url);
        }

        return fieldConfiguration;
    }

    /**
     * @param id UUID
     * @return a source to the requested site
     */
    public static Source<Data> getSite(final String id) {
        return Source.prepare(new Action<Data>() {
            @Override
            public Data invoke() {
                // The id goes straight into the path, and that path doubles as the cache key, so
                // CACHED_ONLY can serve a site stored earlier by a list fetch.
                String path = String.format("/v3/sites/%s", id);
                CachePolicy source = getSourceType();
                return Site.getSiteFromSource(path, source);
            }
        });
    }

    private static Data getSiteFromNetwork(String url) throws DortanexException {
        // The site is taken from the "site" member of the response and cached under the request
        // URL only when present.
        GetSiteResponseBody resources = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_SITE)
                .get(url, GetSiteResponseBody.class);
        Data site = resources.getSite();

        if (site != null) {
            HelperLocator.storage().save(url, site);
        }

        return site;
    }

    /**
     * Public, so other code can resolve a site for an explicit URL and policy. The fallback rules
     * match the customer-sites resolver, and a missing site raises NullPointerException instead of
     * returning null.
     */
    public static Data getSiteFromSource(String url, CachePolicy src) {
        Data data = null;

        switch (src) {
            case NETWORK_ONLY:
                data = getSiteFromNetwork(url);
                break;

            case CACHED_ONLY:
                data = HelperLocator.storage().get(url, Data.class);
                break;

            // The fallback to cache happens on a null site and also when the network fetch throws.
            case NETWORK_ELSE_CACHED:
                try {
                    data = getSiteFromNetwork(url);
                } catch (Exception e) {
                    data = null;
                }
                if (data == null) {
                    data = HelperLocator.storage().get(url, Data.class);
                }
                break;

            case CACHED_ELSE_NETWORKED:
                data = HelperLocator.storage().get(url, Data.class);
                if (data == null) {
                    data = getSiteFromNetwork(url);
                }
                break;

            default:
                throw new IllegalStateException("Unknown data source type: " + src);
        }

        if (data == null) {
            throw new NullPointerException("No content: (" + src + ") " + url);
        }

        return data;
    }

    /**
     * @return a source to the sites
     */
    public static Source<Data[]> getSites() {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                // Uses the same path as getCustomerSites, but only the sites array of the response
                // is kept.
                String path = "/v3/sites";
                CachePolicy src = getSourceType();
                return getSitesFromSource(path, src);
            }
        });
    }

    /**
     * Stores the array under the URL and every non-null site under URL/id, the keys getSite reads.
     * Nothing is saved when Utils.notEmpty rejects the array, though the array is still returned.
     */
    private static Data[] getSitesFromNetwork(String url) throws DortanexException {
        GetSitesResponseBody resources = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_SITE)
                .get(url, GetSitesResponseBody.class);
        Data[] sites = resources.getSites();

        if (Utils.notEmpty(sites)) {
            StorageClient storage = HelperLocator.storage();
            storage.save(url, sites);
            for (Data site : sites) {
                if (site != null) {
                    storage.save(String.format("%s/%s", url, site.id()), site);
                }
            }
        }

        return sites;
    }

    /**
     * A fetched empty array counts as data and passes both the fallback check and the final check.
     * Only null triggers the cache fallback or the exception.
     */
    private static Data[] getSitesFromSource(String url, CachePolicy src) throws DortanexException {
        Data[] data = null;

        switch (src) {
            case NETWORK_ONLY:
                data = getSitesFromNetwork(url);
                break;

            case CACHED_ONLY:
                data = HelperLocator.storage().get(url, Data[].class);
                break;

            case NETWORK_ELSE_CACHED:
                try {
                    data = getSitesFromNetwork(url);
                    if (data == null) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    data = HelperLocator.storage().get(url, Data[].class);
                }
                break;

            case CACHED_ELSE_NETWORKED:
                data = HelperLocator.storage().get(url, Data[].class);
                if (data == null) {
                    data = getSitesFromNetwork(url);
                }
                break;

            default:
                throw new IllegalStateException("Unknown data source type: " + src);
        }

        if (data == null) {
            throw new NullPointerException("No content: (" + src + ") " + url);
        }

        return data;
    }

    /**
     * Gson target for the single-site response, which reads only the "site" member.
     */
    public static class GetSiteResponseBody {
        @SerializedName("site")
        private final Data site = null;

        /**
         * Gson builds these through reflection on this no-argument constructor.
         */
        private GetSiteResponseBody() {
        }

        private Data getSite() {
            return site;
        }
    }

    /**
     * Gson target for /v3/sites. The list and the customer come from one response, which is why
     * getSites and getCustomerSites can share the request.
     */
    public static class GetSitesResponseBody {
        @SerializedName("sites")
        private final Data[] sites = null;
        @SerializedName("customer")
        private final Customer customer = null;

        private GetSitesResponseBody() {
        }

        private Customer getCustomer() {
            return customer;
        }

        private Data[] getSites() {
            return sites;
        }
    }

    /**
     * Contains information about the site's payment capabilities
     */
    public static class PaymentInfo implements com.dortanex.zdk.PaymentInfo {
        /**
         * Defaults to false when the JSON omits the "tokenize" key.
         */
        @SerializedName("tokenize")
        private final Boolean tokenize = Boolean.FALSE;

        private PaymentInfo() {
        }

        @Override
        public Boolean getIsTokenized() {
            return tokenize;
        }
    }

    public static class ContactInfo implements com.dortanex.zdk.ContactInfo {
        @SerializedName("person")
        private final String person = null;
        @SerializedName("phone1")
        private final String phone1 = null;
        @SerializedName("email")
        private final String email = null;
        @SerializedName("uri")
        private final String uri = null;

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getPerson() {
            return person;
        }

        /**
         * Only phone1 is mapped, and getPhone returns it.
         */
        @Override
        public String getPhone() {
            return phone1;
        }

        @Override
        public String getUri() {
            return uri;
        }
    }

    /**
     * Data reads description, status and type by direct field access, and only the name has a
     * getter.
     */
    public static class CommonInfo {
        @SerializedName("description")
        private final String description = null;
        @SerializedName("name")
        private final String name = null;
        @SerializedName("status")
        private final Integer status = null;
        @SerializedName("type")
        private final String type = null;

        private CommonInfo() {
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Contains various information about the site
     */
    public static class Details implements SiteDetails {
        /**
         * Every reference field is null when its key is absent. Data's accessors therefore check
         * site_details and common_info for null before reading through them.
         */
        @SerializedName("alice_api_details")
        private final AliceApiDetails alice_api_details = null;
        /**
         * Defaults to false when the key is absent, and Data.isAliceEnabled unboxes it.
         */
        @SerializedName("alice_site")
        private final Boolean alice_site = Boolean.FALSE;
        @SerializedName("app_asset_info")
        private final AssetInfo app_asset_info = null;
        @SerializedName("app_resource_info")
        private final ResourceInfo app_resource_info = null;
        @SerializedName("booking_uri")
        private final String booking_uri = null;
        @SerializedName("data_policy_uri")
        private final String data_policy_uri = null;
        @SerializedName("door_resource_info")
        private final ResourceInfo door_resource_info = null;
        @SerializedName("faq_uri")
        private final String faq_uri = null;
        /**
         * Data.lockKeyType turns a missing value into -1 before mapping it to a Key.Type.
         */
        @SerializedName("lock_key_type")
        private final Integer lock_key_type = null;
        /**
         * Kept as text and exposed only through Data.getShareLimit.
         */
        @SerializedName("share_limit")
        private final String share_limit = null;
        @SerializedName("terms_and_conditions_uri")
        private final String terms_and_conditions_uri = null;
        @SerializedName("timezone")
        private final String timezone = null;
        @SerializedName("validation_enabled")
        private final Boolean validation_enabled = null;
        // Sites with Dormakaba Ambiance capabilities
        @SerializedName("dormakaba_ambiance")
        private final Boolean dormakaba_ambiance = null;

        @SerializedName("common_info")
        private final CommonInfo common_info = null;
        @SerializedName("address_info")
        private final AddressInfo address_info = null;
        @SerializedName("contact_info")
        private final ContactInfo contact_info = null;
        @SerializedName("payment_site_info")
        private final PaymentInfo payment_site_info = null;

        @Override
        public com.dortanex.zdk.AliceApiDetails getAliceApiDetails() {
            return alice_api_details;
        }

        @Override public com.dortanex.zdk.AssetInfo getAppAssetInfo() {
            return app_asset_info;
        }

        @Override public com.dortanex.zdk.ResourceInfo getAppResourceInfo() {
            return app_resource_info;
        }

        @Override public String getBookingUri() {
            return booking_uri;
        }

        @Override public String getDataPolicyUri() {
            return data_policy_uri;
        }

        @Override public com.dortanex.zdk.ResourceInfo getDoorResourceInfo() {
            return door_resource_info;
        }

        @Override public String getFaqUri() {
            return faq_uri;
        }

        @Override public String getTermsAndConditionsUri() {
            return terms_and_conditions_uri;
        }

        @Override public Boolean isDormakabaAmbiance() {
            // false is the fallback passed to Utils.getNative for a missing flag, the same as in
            // isValidationEnabled.
            return Utils.getNative(dormakaba_ambiance, false);
        }

        @Override public Boolean isValidationEnabled() {
            return Utils.getNative(validation_enabled, false);
        }

        @Override
        public String toString() {
            return new StringBuilder("Details{")
                    .append("\naddress_info=").append(getAddressInfo())
                    .append("\ncontact_info=").append(getContactInfo())
                    .append("\npayment_site_info=").append(getPaymentInfo())
                    .append("\napp_resource_info=").append(getAppResourceInfo())
                    .append("\napp_asset_info=").append(getAppAssetInfo())
                    .append("\ndoor_resource_info=").append(getDoorResourceInfo())
                    .append("\nvalidation_enabled=").append(isValidationEnabled())
                    .append("\nbooking_uri='").append(getBookingUri()).append('\'')
                    .append("\nfaq_uri='").append(getFaqUri()).append('\'')
                    .append("\ndata_policy_uri='").append(getDataPolicyUri()).append('\'')
                    .append("\nterms_and_conditions_uri='").append(getTermsAndConditionsUri())
                    .append('\'')
                    .append("\ndormakaba_ambiance=").append(isDormakabaAmbiance())
                    .append('}')
                    .toString();
        }

        @Override
        public AddressInfo getAddressInfo() {
            return address_info;
        }

        @Override
        public ContactInfo getContactInfo() {
            return contact_info;
        }

        @Override
        public PaymentInfo getPaymentInfo() {
            return payment_site_info;
        }
    }

    public static class AddressInfo implements com.dortanex.zdk.AddressInfo {
        @SerializedName("address1")
        private final String address1 = null;
        @SerializedName("address2")
        private final String address2 = null;
        @SerializedName("zipcode")
        private final String zipcode = null;
        @SerializedName("city")
        private final String city = null;
        @SerializedName("region")
        private final String region = null;
        @SerializedName("country")
        private final String country = null;
        @SerializedName("geo")
        private final String geo = null;

        @Override
        public String getAddress1() {
            return address1;
        }

        @Override
        public String getAddress2() {
            return address2;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getCountry() {
            return null;
        }

        @Override
        public String getGeo() {
            return geo;
        }

        @Override
        public GeoLocation getGeoLocation() {
            String[] parts = geo.split(",");
            if (parts.length == 2) {
                Double y = Double.valueOf(parts[0]);
                Double x = Double.valueOf(parts[1]);
                return new Location(y, x);
            }
            return new Location(0.0, 0.0);
        }

        @Override
        public String getRegion() {
            return region;
        }

        @Override
        public String getZipcode() {
            return zipcode;
        }
    }

    /**
     * Holds information regarding a single site
     */
    public static class Data implements com.dortanex.zdk.Site {
        /**
         * This id is used in cache keys such as /v3/sites/<id>, and both id() and getZuid() return
         * it.
         */
        @SerializedName("site_zuid")
        private final String site_zuid = null;
        @SerializedName("customer_zuid")
        private final String customer_zuid = null;
        @SerializedName("customer_name")
        private final String customer_name = null;
        @SerializedName("site_details")
        private final Details site_details = null;
        @SerializedName("created_at")
        private final String created_at = null;
        @SerializedName("updated_at")
        private final String updated_at = null;

        private Data() {
        }

        /**
         * @return the creation timestamp
         */
        public Date createdAt() {
            // Utils.parseDate parses the stored text anew on each call.
            return Utils.parseDate(created_at);
        }

        /**
         * @return this site's customer UUID
         */
        public String customerId() {
            return customer_zuid;
        }

        /**
         * @return this site's customer human-readable name
         */
        public String customerName() {
            return customer_name;
        }

        /**
         * @return the site description
         */
        public String description() {
            // Reads through site_details and common_info and returns null if either is missing, as
            // name() and type() also do.
            return site_details != null && site_details.common_info != null ?
                    site_details.common_info.description : null;
        }

        @Override
        public String getDescription() {
            return description();
        }

        @Override
        public String getName() {
            return name();
        }

        public String getShareLimit() {
            return site_details != null ? site_details.share_limit : null;
        }

        @Override
        public SiteDetails getSiteDetails() {
            return site_details;
        }

        @Override
        public String getTimeZone() {
            return site_details != null ? site_details.timezone : null;
        }

        @Override
        public String getZuid() {
            return site_zuid;
        }

        /**
         * The UUID, same as {@link #getZuid()}
         */
        public String id() {
            return site_zuid;
        }

        public boolean isAliceEnabled() {
            // A null site_details gives false. Otherwise the stored flag is returned, which is
            // false when the key was absent.
            return site_details != null ? site_details.alice_site : false;
        }

        public Key.Type lockKeyType() {
            // A missing site_details and a missing lock_key_type both reach Key.Type.valueOf as
            // -1.
            int value = site_details != null ?
                    Utils.getNative(site_details.lock_key_type, -1) : -1;
            return Key.Type.valueOf(value);
        }

        /**
         * @return the site human-readable name
         */
        public String name() {
            return site_details != null && site_details.common_info != null ?
                    site_details.common_info.name : null;
        }

        /**
         * @return the site status
         */
        public int status() {
            // Returns -1 when the details or common info are missing, or when status itself is
            // null.
            return site_details != null && site_details.common_info != null ?
                    Utils.getNative(site_details.common_info.status, -1) : -1;
        }

        /**
         * @return the site type
         */
        public String type() {
            return site_details != null && site_details.common_info != null ?
                    site_details.common_info.type : null;
        }

        /**
         * @return the update timestamp (if any)
         */
        public Date updatedAt() {
            return Utils.parseDate(updated_at);
        }
    }
}
