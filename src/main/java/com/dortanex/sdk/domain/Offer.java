/*
 * Turns offer records from JSON into SDK Offer objects and fetches lists of them. Each fetch
 * builds a Source around an Action that formats a URL with Urls and passes it to
 * getOffersFromSource, which reads the network, local storage keyed by that same URL, or both,
 * depending on the cache policy. The listener-based entry points attach an OfferCallback for
 * success and a report method for errors. Data holds the raw Gson fields and turns them into
 * enums, dates and defaults, and Offer's getters read through it. filterOffersByType and
 * collectAllOffers pass fetched arrays to listeners, and the report methods turn failures into ZDK
 * error objects.
 */
package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.Action;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.Amenity;
import com.dortanex.zdk.CachePolicy;
import com.dortanex.zdk.ZDKErrorType;
import com.dortanex.zdk.DortanexManager;
import com.dortanex.zdk.Offers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Read-only view over one Data record: mData is set once in the constructor, and every getter
 * reads from it.
 */
public class Offer implements com.dortanex.zdk.Offer {

    private static final String TAG = Offer.class.getSimpleName();
    private final Data mData;

    public Offer(Data data) {
        mData = data;
    }

    /**
     * Fetches general and special offers for the reservation in one request. On success an
     * OfferCallback built from the reservation and the listener takes the array; on failure the
     * listener gets an unknown-error report.
     */
    public static void getAllOffers(final com.dortanex.zdk.Reservation reservation,
                                    final DortanexManager.OnAllOffersFetchListener listener) {

        // The Source is built with the reservation's zuid at call time, and its Action formats the
        // URL only when the Source invokes it.
        getGeneralAndSpecialOffers(reservation.getZuid())
                .fromNetworkFallbackToLocalStore()
                .withSuccessListener(new OfferCallback(reservation, listener))
                .withErrorListener(t -> reportAllOffersError(listener, (Throwable) t));
    }

    /**
     * Uses the base offers URL with no filter, and keeps only GENERAL offers when delivering to
     * the listener.
     */
    public static void getCustomerOffers(DortanexManager.OnOffersFetchListener listener) {
        requestOffers(
                getGeneralOffers().fromNetworkFallbackToLocalStore(),
                new Type[]{Type.GENERAL},
                listener);
    }

    /**
     * Builds the Source lazily. The URL and the cache policy are only read when the Action runs,
     * so getSourceType() is asked at fetch time, not when the Source is built.
     */
    private static Source<Data[]> getGeneralAndSpecialOffers(final String reservationZuid) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getGeneralAndSpecialOffersUrl(
                        reservationZuid), getSourceType());
            }
        });
    }

    /**
     * Same lazy pattern as getGeneralAndSpecialOffers, but on the fixed base URL, so every caller
     * shares one storage entry.
     */
    private static Source<Data[]> getGeneralOffers() {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.URL_OFFERS_BASE, getSourceType());
            }
        });
    }

    /**
     * Public and returns the Source itself, so callers attach their own listeners and pick their
     * own fetch mode.
     */
    public static Source<Data[]> getNotificationOffers(final String... reservationIds) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getNotificationOffersUrl(reservationIds),
                        getSourceType());
            }
        });
    }

    /**
     * The storage key depends on the order of the ids, since getOffersUrl joins them as given: the
     * ids a,b and b,a are cached under different keys.
     */
    public static Source<Data[]> getOffers(final String... offerIds) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getOffersUrl(offerIds), getSourceType());
            }
        });
    }

    /**
     * Reads over the network and stores a non-null result under the URL as its key, so a null
     * offers list never replaces an earlier stored copy. The storage reads in getOffersFromSource
     * use this same key.
     */
    private static Data[] getOffersFromNetwork(String url) {
        final FindOffersResponseBody response =
                NetworkHelper.getInstance()
                        .withTransaction(Transaction.Type.READ_DEVICE)
                        .get(url, FindOffersResponseBody.class);
        // The offers field is private in FindOffersResponseBody, but it can be reached here
        // because a nested class's private members are visible to the enclosing class.
        final Data[] data = response.offers();
        if (data != null) {
            HelperLocator.storage().save(url, data);
        }
        return data;
    }

    /**
     * Resolves one URL by the policy, then turns a null result from any branch into a
     * NullPointerException that names the policy and the URL. A non-null return is therefore
     * certain for callers. A null policy makes the switch itself throw a NullPointerException.
     */
    private static Data[] getOffersFromSource(final String url, final CachePolicy policy) throws DortanexException {
        Data[] offers;
        switch (policy) {
            // A null body here is not stored, and the check after the switch reports it.
            case NETWORK_ONLY:
                offers = getOffersFromNetwork(url);
                break;
            // Only reads storage, so nothing is returned unless an earlier network read saved data
            // for this exact URL.
            case CACHED_ONLY:
                offers = HelperLocator.storage().get(url, Data[].class);
                break;
            // Network first; a network error or a null offers list both fall through to the stored
            // copy for the same url. Throwing a DortanexException on null is what routes the null
            // case into the catch.
            case NETWORK_ELSE_CACHED:
                try {
                    offers = getOffersFromNetwork(url);
                    if (offers == null) {
                        throw new DortanexException(new NullPointerException());
                    }
                } catch (DortanexException e) {
                    offers = HelperLocator.storage().get(url, Data[].class);
                }
                break;
            // Storage first. The network is only tried when nothing is stored, and a network
            // exception in this branch is not caught here.
            case CACHED_ELSE_NETWORKED:
                offers = HelperLocator.storage().get(url, Data[].class);
                if (offers == null) {
                    offers = getOffersFromNetwork(url);
                }
                break;
            default:
                throw new IllegalStateException("Unknown data source type: " + policy);
        }
        // Reached from every branch. An empty array is not null, so it passes through as a valid,
        // empty result.
        if (offers == null) {
            throw new NullPointerException("No content: ("+policy.toString()+") " + url);
        }
        return offers;
    }

    /**
     * Special offers for one reservation, filtered to SPECIAL. Unlike collectAllOffers, this path
     * does not check the reservation's linked offers.
     */
    public static void getReservationOffers(final com.dortanex.zdk.Reservation reservation,
                                            final DortanexManager.OnOffersFetchListener listener) {
        requestOffers(
                getSpecialOffers(reservation.getZuid()).fromNetworkFallbackToLocalStore(),
                new Type[]{Type.SPECIAL},
                listener);
    }

    /**
     * Site-scoped general offers; the site zuid goes into the path through URL_SITE_GENERAL_OFFER.
     */
    private static Source<Data[]> getSiteGeneralOffers(final String siteZuid) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getSiteGeneralOffersUrl(siteZuid), getSourceType());
            }
        });
    }

    /**
     * Same flow as getCustomerOffers, but the URL is built from the site's zuid.
     */
    public static void getSiteOffers(final com.dortanex.zdk.Site site,
                                     final DortanexManager.OnOffersFetchListener listener) {
        requestOffers(
                getSiteGeneralOffers(site.getZuid()).fromNetworkFallbackToLocalStore(),
                new Type[]{Type.GENERAL},
                listener);
    }

    /**
     * Returns the Source without listeners. The reservation id is sent as a query parameter on the
     * base offers URL rather than as a path segment.
     */
    public static Source<Data[]> getSpecialAndUpgradeOffers(final String reservationId) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getSpecialAndUpgradeOffersUrl(reservationId),
                        getSourceType());
            }
        });
    }

    private static Source<Data[]> getSpecialOffers(final String reservationZuid) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                return getOffersFromSource(Urls.getSpecialOffersUrl(reservationZuid),
                        getSourceType());
            }
        });
    }

    /**
     * Shared wiring for the single-list fetches: on success the OfferCallback gets the allowed
     * types, and on error the listener gets an unknown-error report.
     */
    private static void requestOffers(final Request<Data[]> request, final Type[] types,
                                      final DortanexManager.OnOffersFetchListener listener) {
        request.withSuccessListener(new OfferCallback(types, listener))
                .withErrorListener(t -> reportOffersError(listener, (Throwable) t));
    }

    @Override
    public String getCaption() {
        return mData.caption();
    }

    @Override
    public String getDescription() {
        return mData.description();
    }

    /**
     * Checks the raw string before parsing, so a missing updated_at gives null without calling
     * Utils.parseDate.
     */
    @Override
    public Date getLastUpdate() {
        return mData.updated_at != null ? mData.updatedAt() : null;
    }

    /**
     * Falls back to an empty array, so callers can loop over the result without a null check.
     */
    @Override
    public Amenity[] getOfferAmenities() {
        return mData.offer_features != null ? mData.offer_features : new Amenity[0];
    }

    /**
     * Price.EMPTY stands in for a missing price, the same fallback that Data.price() uses.
     */
    @Override
    public com.dortanex.zdk.Price getPrice() {
        return mData.price != null ? mData.price : Price.EMPTY;
    }

    @Override
    public String getProcessTitle() {
        return mData.processTitle();
    }

    @Override
    public String getProcessUriOverride() {
        return mData.processUriOverride();
    }

    /**
     * Returns the enum name as a string, for example "NIGHT". A value missing from the JSON or not
     * matching a constant gives "UNKNOWN".
     */
    @Override
    public String getScope() {
        final Scope scope = mData.scope();
        return scope != null ? scope.toString() : Scope.UNKNOWN.toString();
    }

    /**
     * Reads the site from the nested-offer URI when one is present, and otherwise from site_zuid;
     * see Data.siteId().
     */
    @Override
    public String getSiteZuid() {
        return mData.siteId();
    }

    @Override
    public String getTitle() {
        return mData.title();
    }

    /**
     * Like getScope: an unrecognized or missing type gives "UNKNOWN".
     */
    @Override
    public String getType() {
        final Type type = mData.type();
        return type != null ? type.toString() : Type.UNKNOWN.toString();
    }

    @Override
    public Date getValidFrom() {
        return mData.valid_from != null ? mData.validFrom() : null;
    }

    /**
     * An absent valid_states gives an empty array instead of null.
     */
    @Override
    public Integer[] getValidStates() {
        return mData.valid_states != null ? mData.validStates() : new Integer[0];
    }

    @Override
    public Date getValidTo() {
        return mData.valid_to != null ? mData.validTo() : null;
    }

    /**
     * Reads the field directly, so this may be null when the JSON has no zuid.
     */
    @Override
    public String getZuid() {
        return mData.zuid;
    }

    @Override
    public boolean hasNestedOffers() {
        return mData.hasNestedOffers();
    }

    @Override
    public boolean isDirectToLink() {
        return mData.isDirectLink();
    }

    /**
     * A missing resource_info gives a new, empty ResourceInfo on each call, so callers never get
     * null.
     */
    @Override
    public ResourceInfo getResourceInfo() {
        return mData.resource_info != null ? mData.resource_info : new ResourceInfo();
    }

    /**
     * Gson mapping of one offer record. Each SerializedName is the JSON key, and each field starts
     * null, so a key missing from the JSON stays null. The accessors below turn these raw strings
     * into enums, dates and defaults.
     */
    public static class Data {

        @SerializedName ("active")
        private final Boolean active = null;

        @SerializedName ("caption")
        private final String caption = null;

        @SerializedName ("created_at")
        private final String created_at = null;

        @SerializedName ("customer_zuid")
        private final String customer_zuid = null;

        @SerializedName ("deleted_at")
        private final String deleted_at = null;

        @SerializedName ("description")
        private final String description = null;

        @SerializedName ("limit")
        private final String limit = null;

        /**
         * Ids of related offers, read through linkedOfferIds(), which never returns null.
         */
        @SerializedName ("linked_offers")
        private final String[] linked_offers = null;

        @SerializedName ("offer_features")
        private final Feature[] offer_features = null;

        @SerializedName ("price")
        private final Price price = null;

        @SerializedName ("process_title")
        private final String process_title = null;

        @SerializedName ("process_uri_override")
        private final String process_uri_override = null;

        @SerializedName ("product_code")
        private final String product_code = null;

        /**
         * Offsets in seconds, which checkInAt() and checkOutAt() turn into dates.
         */
        @SerializedName ("relative_seconds_checkin")
        private final Integer relative_seconds_checkin = null;

        @SerializedName ("relative_seconds_checkout")
        private final Integer relative_seconds_checkout = null;

        @SerializedName ("resource_info")
        private final ResourceInfo resource_info = null;

        /**
         * Raw strings like this one and type, sub_type and limit are mapped to enums by their
         * accessors, which never return null.
         */
        @SerializedName ("scope")
        private final String scope = null;

        @SerializedName ("site_zuid")
        private final String site_zuid = null;

        @SerializedName ("sort_order")
        private final Integer sort_order = null;

        @SerializedName ("title")
        private final String title = null;

        @SerializedName ("type")
        private final String type = null;

        @SerializedName ("sub_type")
        private final String sub_type = null;

        /**
         * Dates are kept as strings and parsed on each call through Utils.parseDate.
         */
        @SerializedName ("updated_at")
        private final String updated_at = null;

        @SerializedName ("valid_from")
        private final String valid_from = null;

        @SerializedName ("valid_states")
        private final Integer[] valid_states = null;

        @SerializedName ("valid_to")
        private final String valid_to = null;

        @SerializedName ("zuid")
        private final String zuid = null;

        /**
         * Defaults to false, but a JSON null would still set it to null, which isDirectLink()
         * then treats as false.
         */
        @SerializedName ("direct_to_link")
        private final Boolean direct_to_link = false;

        /**
         * Private, so instances come only from deserialization.
         */
        private Data() {
        }

        public String caption() {
            return caption;
        }

        /**
         * Seconds are multiplied by 1000L to give milliseconds. The long literal keeps the product
         * in long arithmetic, so large offsets do not overflow int. Zero is passed as the fallback
         * for a missing value. The result goes through format and then parse in Utils.
         */
        public Date checkInAt() {
            return Utils.parseDate(Utils.formatDate(1000L *
                    Utils.getNative(relative_seconds_checkin, 0)));
        }

        public Date checkOutAt() {
            return Utils.parseDate(Utils.formatDate(1000L *
                    Utils.getNative(relative_seconds_checkout, 0)));
        }

        public Date createdAt() {
            return Utils.parseDate(created_at);
        }

        public String customerId() {
            return customer_zuid;
        }

        public Date deletedAt() {
            return Utils.parseDate(deleted_at);
        }

        public String description() {
            return description;
        }

        /**
         * Compares every mapped field except direct_to_link. Arrays are compared element by
         * element with Arrays.equals, which uses Feature.equals for offer_features, and
         * Objects.equals treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            if (!Objects.equals(active, data.active)) return false;
            if (!Objects.equals(caption, data.caption)) return false;
            if (!Objects.equals(created_at, data.created_at)) return false;
            if (!Objects.equals(customer_zuid, data.customer_zuid)) return false;
            if (!Objects.equals(deleted_at, data.deleted_at)) return false;
            if (!Objects.equals(description, data.description)) return false;
            if (!Objects.equals(limit, data.limit)) return false;
            if (!Arrays.equals(linked_offers, data.linked_offers)) return false;
            if (!Arrays.equals(offer_features, data.offer_features)) return false;
            if (!Objects.equals(price, data.price)) return false;
            if (!Objects.equals(process_title, data.process_title)) return false;
            if (!Objects.equals(process_uri_override, data.process_uri_override)) return false;
            if (!Objects.equals(product_code, data.product_code)) return false;
            if (!Objects.equals(relative_seconds_checkin, data.relative_seconds_checkin))
                return false;
            if (!Objects.equals(relative_seconds_checkout, data.relative_seconds_checkout))
                return false;
            if (!Objects.equals(resource_info, data.resource_info)) return false;
            if (!Objects.equals(scope, data.scope)) return false;
            if (!Objects.equals(site_zuid, data.site_zuid)) return false;
            if (!Objects.equals(sort_order, data.sort_order)) return false;
            if (!Objects.equals(title, data.title)) return false;
            if (!Objects.equals(type, data.type)) return false;
            if (!Objects.equals(updated_at, data.updated_at)) return false;
            if (!Objects.equals(valid_from, data.valid_from)) return false;
            if (!Arrays.equals(valid_states, data.valid_states)) return false;
            return Objects.equals(valid_to, data.valid_to) && Objects.equals(zuid, data.zuid);
        }

        /**
         * Goes through Utils.ensureNotNull with the element class, while hasFeatures() is the
         * explicit emptiness check.
         */
        public Feature[] features() {
            return Utils.ensureNotNull(offer_features, Feature.class);
        }

        public boolean hasFeatures() {
            return Utils.notEmpty(offer_features);
        }

        public boolean hasNestedOffers() {
            if (process_uri_override != null) {
                // The pattern is compiled again on every call; siteId() calls this method too.
                final Pattern nestedControl = Pattern.compile(":\\/\\/sites\\/[0-9a-fA-F]{32}\\/");
                final Matcher nestedMatcher = nestedControl.matcher(process_uri_override);
                return nestedMatcher.find();
            } else {
                return false;
            }
        }

        public String iconUri() {
            return resource_info != null ? resource_info.iconUri() : null;
        }

        public String id() {
            return zuid;
        }

        public String imageUri() {
            return resource_info != null ? resource_info.imageUri() : null;
        }

        /**
         * A missing active flag is treated as active, since true is the fallback.
         */
        public boolean isActive() {
            return Utils.getNative(active, true);
        }

        /**
         * subType() never returns null, so switching on it cannot throw. Only the two ALICE
         * subtypes count.
         */
        public boolean isAliceOffer() {
            switch (subType()) {
                case ALICE_MENU:
                case ALICE_SERVICE:
                    return true;
                default:
                    return false;
            }
        }

        public boolean isDirectLink() {
            return Utils.getNative(direct_to_link, false);
        }

        /**
         * Enum valueOf is case-sensitive and throws NullPointerException for null and
         * IllegalArgumentException for unknown names. Both map to UNKNOWN, so "ROOM" gives ROOM
         * while "room" or a missing limit gives UNKNOWN.
         */
        public Limit limit() {
            try {
                return Limit.valueOf(limit);
            } catch (NullPointerException | IllegalArgumentException e) {
                return Limit.UNKNOWN;
            }
        }

        public String[] linkedOfferIds() {
            return Utils.ensureNotNull(linked_offers, String.class);
        }

        /**
         * Same fallback as Offer.getPrice(), so the two never disagree on a missing price.
         */
        public Price price() {
            return price != null ? price : Price.EMPTY;
        }

        public String processTitle() {
            return process_title;
        }

        public String processUriOverride() {
            return process_uri_override;
        }

        public String productCode() {
            return product_code;
        }

        public Scope scope() {
            try {
                return Scope.valueOf(scope);
            } catch (NullPointerException | IllegalArgumentException e) {
                return Scope.UNKNOWN;
            }
        }

        /**
         * Only parses the URI after hasNestedOffers() has confirmed the sites/id pattern.
         */
        public String siteId() {
            if (hasNestedOffers()) {
                final String[] segments = process_uri_override.replace("//", "/").split("/");
                // 0 - scheme, 1 - sites, 2 - site id
                return segments[2];
            } else {
                return site_zuid;
            }
        }

        /**
         * A missing sort_order becomes Integer.MAX_VALUE, so in an ascending sort such offers fall
         * after every offer that has an order.
         */
        public int sortOrder() {
            return Utils.getNative(sort_order, Integer.MAX_VALUE);
        }

        /**
         * The same valueOf-and-catch mapping as limit(), with OTHER as the fallback.
         */
        public SubType subType() {
            try {
                return SubType.valueOf(sub_type);
            } catch (NullPointerException | IllegalArgumentException e) {
                return SubType.OTHER;
            }
        }

        public String thumbnailUri() {
            return resource_info != null ? resource_info.thumbnailUri() : null;
        }

        public String title() {
            return title;
        }

        /**
         * The same valueOf-and-catch mapping as limit(): "SPECIAL" gives SPECIAL, while a missing
         * or unknown type gives UNKNOWN.
         */
        public Type type() {
            try {
                return Type.valueOf(type);
            } catch (NullPointerException | IllegalArgumentException e) {
                return Type.UNKNOWN;
            }
        }

        public Date updatedAt() {
            return Utils.parseDate(updated_at);
        }

        public Date validFrom() {
            return Utils.parseDate(valid_from);
        }

        public Integer[] validStates() {
            return Utils.ensureNotNull(valid_states, Integer.class);
        }

        public Date validTo() {
            return Utils.parseDate(valid_to);
        }

    }

    /**
     * One feature of an offer, exposed through the Amenity interface. It is built only by Gson
     * through the private constructor.
     */
    public static class Feature implements Amenity{

        @SerializedName ("description")
        private final String description = null;

        @SerializedName ("icon_uri")
        private final String icon_uri = null;

        @SerializedName ("title")
        private final String title = null;

        @SerializedName ("zuid")
        private final String zuid = null;

        private Feature() {
        }

        public String Id(){
            return zuid;
        }

        public String description() {
            return description;
        }

        /**
         * Compares all four fields, and two null values count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Feature feature = (Feature) o;

            if (!Objects.equals(description, feature.description)) return false;
            if (!Objects.equals(icon_uri, feature.icon_uri)) return false;
            if (!Objects.equals(title, feature.title)) return false;
            return Objects.equals(zuid, feature.zuid);
        }

        @Override
        public String getIconUri() {return icon_uri;}

        @Override
        public String getTitle(){ return title; }

        public String iconUri() {
            return icon_uri;
        }

        public String title() {
            return title;
        }
    }

    /**
     * Outer JSON object of an offers response. The array sits under the "offers" key.
     */
    public static class FindOffersResponseBody {

        @SerializedName ("offers")
        private final Data[] offers = null;

        private FindOffersResponseBody() {
        }

        private Data[] offers() {
            return offers;
        }
    }

    /**
     * Constant names must match the JSON limit strings exactly for Data.limit() to map them.
     * UNKNOWN is the fallback.
     */
    public enum Limit {

        ROOM,

        PERSON,

        UNKNOWN
    }

    /**
     * Scope of an offer. Data.scope() returns UNKNOWN for any string that is not NIGHT or STAY.
     */
    public enum Scope {

        NIGHT,

        STAY,

        UNKNOWN
    }

    /**
     * Only the two ALICE constants make isAliceOffer() true, and OTHER is the fallback.
     */
    public enum SubType {

        ALICE_SERVICE,

        ALICE_MENU,

        OTHER
    }

    /**
     * Offer kinds. The fetch methods filter by GENERAL and SPECIAL, and UNKNOWN is the fallback in
     * Data.type().
     */
    public enum Type {

        ROOM,

        UPGRADE,

        GENERAL,

        SPECIAL,

        PRODUCT,

        NOTIFICATION,

        UNKNOWN
    }

    /**
     * Builds the request paths. Each path also serves as the storage key in getOffersFromSource,
     * so changing a format changes which stored entries are found.
     */
    public static class Urls {

        public static final String URL_OFFERS_BASE =
                "/v3/offers";

        /**
         * The %s is the reservation zuid, and the type filter is fixed in the query string.
         */
        public static final String URL_RESERVATIONS_GENERAL_AND_SPECIAL_OFFERS =
                "/v3/reservations/%s/offers?type=special,general";

        public static final String URL_RESERVATIONS_SPECIAL_OFFERS =
                "/v3/reservations/%s/offers?type=special";

        public static final String URL_OFFERS_SPECIAL_AND_UPGRADE =
                "/v3/offers?reservation_zuid=%s";

        public static final String URL_SITE_GENERAL_OFFER =
                "/v3/sites/%s/offers";

        public static String getGeneralAndSpecialOffersUrl(final String reservationZuid) {
            return String.format(URL_RESERVATIONS_GENERAL_AND_SPECIAL_OFFERS, reservationZuid);
        }

        /**
         * Repeats the reservation_zuids[] parameter once per id and ends a non-empty query with
         * "&". For example, ids a and b give
         * "/v3/notifications?reservation_zuids[]=a&reservation_zuids[]=b&". No ids, or a null
         * array when Utils.notEmpty rejects it, give "/v3/notifications".
         */
        public static String getNotificationOffersUrl(final String[] reservationIds) {
            final StringBuilder query = new StringBuilder();
            if (Utils.notEmpty(reservationIds)) {
                query.append("?reservation_zuids[]=");
                for (int i = 0; i < reservationIds.length; i++) {
                    query.append(String.format("%s", reservationIds[i]));
                    // Adds the separator only between ids, so the last id is followed only by the
                    // "&" added after the loop.
                    if (i + 1 < reservationIds.length) {
                        query.append("&reservation_zuids[]=");
                    }
                }
                query.append("&");
            }
            return String.format("/v3/notifications%s", query.toString());
        }

        /**
         * Each id adds "zuids[]=id&". For example, ids x and y give
         * "/v3/offers?zuids[]=x&zuids[]=y&", and no ids give the bare base URL.
         */
        public static String getOffersUrl(final String[] offerIds) {
            final StringBuilder idsQuery = new StringBuilder();
            if (Utils.notEmpty(offerIds)) {
                idsQuery.append("?");
                for (final String id : offerIds) {
                    idsQuery.append(String.format("zuids[]=%s&", id));
                }
            }
            return String.format(URL_OFFERS_BASE + "%s", idsQuery.toString());
        }

        public static String getSiteGeneralOffersUrl(final String siteZuid) {
            return String.format(URL_SITE_GENERAL_OFFER, siteZuid);
        }

        public static String getSpecialAndUpgradeOffersUrl(final String reservationId) {
            return String.format(URL_OFFERS_SPECIAL_AND_UPGRADE, reservationId);
        }

        public static String getSpecialOffersUrl(final String reservationZuid) {
            return String.format(URL_RESERVATIONS_SPECIAL_OFFERS, reservationZuid);
        }
    }

    /**
     * Keeps the records whose type() is in types, wraps each one in an Offer, and always calls the
     * listener, even with an empty list. For example, with types {GENERAL} and records of type
     * GENERAL, SPECIAL and UNKNOWN, one offer is delivered. It always returns true.
     */
    public static Boolean filterOffersByType(Type[] types, DortanexManager.OnOffersFetchListener listener, Data[] data) {
        ArrayList<com.dortanex.zdk.Offer> offers = new ArrayList<>();
        for (Data datum : data) {
            // type() maps bad strings to UNKNOWN, so a record is only kept when UNKNOWN itself is
            // among the types.
            if (Arrays.asList(types).contains(datum.type())) {
                offers.add(new Offer(datum));
            } else {
                Objects.toString(datum.type());
            }
        }
        listener.onOffersFetched(offers);

        return true;
    }

    /**
     * Splits one mixed response into special and general lists for a single listener call. A
     * SPECIAL record is kept only when its zuid is in the reservation's linked offers, every
     * GENERAL record is kept, and other types are dropped. For example, with linked offers [s1],
     * the records s1, s2 (both special) and g1 give special [s1] and general [g1].
     */
    public static Boolean collectAllOffers(
            com.dortanex.zdk.Reservation reservation,
            DortanexManager.OnAllOffersFetchListener listener,
            Offer.Data[] data
    ) {
        final ArrayList<com.dortanex.zdk.Offer> special = new ArrayList<>();
        final ArrayList<com.dortanex.zdk.Offer> general = new ArrayList<>();
        final List<String> linked = reservation.getLinkedOffers();
        for (Offer.Data datum : data) {
            if (datum.type() == Offer.Type.SPECIAL) {
                final Offer offer = new Offer(datum);
                // The offer is built before this membership test, so its zuid comes from
                // Offer.getZuid(), which is the raw zuid field.
                if (linked.contains(offer.getZuid())) {
                    special.add(offer);
                }
            } else if (datum.type() == Offer.Type.GENERAL) {
                general.add(new Offer(datum));
            } else {
                Objects.toString(datum.type());
            }
        }
        listener.onOffersFetched(new Offers(special, general));

        return true;
    }

    /**
     * Sends the throwable's message to the listener under the unknown-error code and returns
     * false. The same steps as reportOffersError, for the listener type that receives both lists.
     */
    public static Boolean reportAllOffersError(DortanexManager.OnAllOffersFetchListener listener, Throwable throwable) {
        listener.onOffersFetchFailed(ZDKErrorType.registerError(ZDKErrorType.UKNOWN_ERROR.getCode(), throwable.getMessage()));

        return false;
    }

    /**
     * Sends the throwable's message to the listener under the unknown-error code and returns
     * false, the opposite of the true returned by the success handlers.
     */
    public static Boolean reportOffersError(DortanexManager.OnOffersFetchListener listener, Throwable throwable) {
        listener.onOffersFetchFailed(ZDKErrorType.registerError(ZDKErrorType.UKNOWN_ERROR.getCode(), throwable.getMessage()));

        return false;
    }
}
