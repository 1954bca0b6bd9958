/*
 * Wraps the reservation API as deferred reads (Source) and queued writes (Request), builds their
 * JSON bodies, and defines the Gson shapes the responses are read into. Reads go through a
 * *InSource method that picks local storage or the network by CachePolicy. Network results are
 * saved in HelperLocator.storage() under the same path string that was requested, so that path is
 * also the cache key. Long-running actions start with a PUT that returns a Transaction, and the
 * check* methods later poll its transactionId for the outcome. The key helpers read only
 * HelperLocator.keyStorage() and never go to the network.
 */
package com.dortanex.sdk.domain;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.Action;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkClient;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.CachePolicy;
import com.dortanex.zdk.DepositInfo;
import com.dortanex.zdk.PaymentWindow;
import com.dortanex.zdk.RoomState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static entry points; the nested classes are the request and response models, the
 * enums and the private path, action and label constants used to build calls.
 */
public class Reservation {
    private static final String TAG = Reservation.class.getSimpleName();

    /**
     * Charset name passed to URLEncoder.encode. That overload throws a checked
     * UnsupportedEncodingException, which is why both search builders catch it and return null.
     */
    private static final String UTF8 = "UTF-8";

    /**
     * Polls a transaction started by one of the start*Asynch or putFindRequest calls. The action
     * builds the poll path from the transaction id and hands it to
     * getAsyncReservationTransactionResponseInNetwork, which also caches any reservations that
     * came back.
     */
    public static Source<AsyncReservationsTransactionResponseBody> checkAsynchTransactionResponse(final Transaction transaction) {
        return Source.prepare(new Action<AsyncReservationsTransactionResponseBody>() {
            @Override
            public AsyncReservationsTransactionResponseBody invoke() {
                // Resolves to "/v3/reservation/transaction/{id}", the same path
                // putTransactionActionRequest and putFindRequest PUT to, so the poll reads the
                // transaction that the PUT created.
                final String url = Urls.getCheckReservationTransactiontUrl(transaction.transactionId());
                return getAsyncReservationTransactionResponseInNetwork(url, transaction);
            }
        });
    }

    /**
     * Polls the same transaction path as checkAsynchTransactionResponse but reads the body as
     * available rooms, and caches nothing. Pass it the Transaction returned by
     * startFetchAvailableRoomsAsynch.
     */
    public static Source<FetchAvailableRoomsResponseBody> checkFetchAvailableRoomsResponse(final Transaction transaction) {
        return Source.prepare(new Action<FetchAvailableRoomsResponseBody>() {
            @Override
            public FetchAvailableRoomsResponseBody invoke() {
                final String url = Urls.getCheckReservationTransactiontUrl(transaction.transactionId());
                // Reuses the caller's Transaction object rather than opening a new one, so the
                // poll is tied to the action it checks.
                return NetworkHelper.getInstance()
                        .withTransaction(transaction)
                        .get(url, FetchAvailableRoomsResponseBody.class);
            }
        });
    }

    /**
     * Same poll as above, read as a room state body. Pass it the Transaction from
     * startFetchRoomStateAsynch.
     */
    public static Source<FetchRoomStateResponseBody> checkFetchRoomStateResponse(final Transaction transaction) {
        return Source.prepare(new Action<FetchRoomStateResponseBody>() {
            @Override
            public FetchRoomStateResponseBody invoke() {
                final String url = Urls.getCheckReservationTransactiontUrl(transaction.transactionId());
                return NetworkHelper.getInstance()
                        .withTransaction(transaction)
                        .get(url, FetchRoomStateResponseBody.class);
            }
        });
    }

    /**
     * Polls a payment started by startMakePaymentAsynch, keyed by payment zuid rather than by a
     * Transaction. For zuid "p1" the path is "/v3/payment/make/poll/p1"; the zuid is put in the
     * path without URL encoding.
     */
    public static Source<PaymentResponseBody> checkMakePaymentResponse(final String paymentZuid) {
        return Source.prepare(new Action<PaymentResponseBody>() {
            @Override
            public PaymentResponseBody invoke() {
                final String url = String.format(Urls.URL_CHECK_MAKE_PAYMENT_BASE, paymentZuid);
                // No Transaction object is at hand here, so a fresh UPDATE_RESERVATION transaction
                // type is given to the client instead.
                return NetworkHelper.getInstance()
                        .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                        .get(url, PaymentResponseBody.class);
            }
        });
    }

    /**
     * Polls a payment registration, for example "/v3/payment/register/poll/p1" for zuid "p1". The
     * zuid is the one returned by startRegisterPaymentAsynch.
     */
    public static Source<PaymentResponseBody> checkRegisterPaymentResponse(final String paymentZuid) {
        return Source.prepare(new Action<PaymentResponseBody>() {
            @Override
            public PaymentResponseBody invoke() {
                final String url = String.format(Urls.URL_CHECK_REGISTER_PAYMENT_BASE, paymentZuid);
                return NetworkHelper.getInstance()
                        .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                        .get(url, PaymentResponseBody.class);
            }
        });
    }

    /**
     * Queues a PUT of {"action":"claim"} to "/v3/reservations/{id}" and completes with whatever
     * putClaimAction returns.
     */
    public static Request<Boolean> claimReservation(String id) {
        return Request.enqueue(() -> putClaimAction(id));
    }

    /**
     * Reads one reservation under the singular path "/v3/reservation/{id}", which is also its
     * cache key. getReservation builds the same path and gives the same result.
     */
    public static Source<Data> fetchReservation(final String id) {
        return Source.prepare(new Action<Data>() {
            @Override
            public Data invoke() {
                final String reservationUrl = String.format(Urls.URL_RESERVATION_BASE, id);
                return fetchReservationInSource(reservationUrl, getSourceType());
            }
        });
    }

    /**
     * The id parameter is the full request path, not a bare reservation id. A non-null result is
     * saved under that path so later CACHED_* reads find it. A null result is not saved, so any
     * older cached copy at that path stays.
     */
    private static Data fetchReservationInNetwork(String id) throws DortanexException {
        final FetchReservationResponseBody responseBody = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .get(id, FetchReservationResponseBody.class);
        Data result = responseBody.reservation();

        if (result != null) {
            HelperLocator.storage().save(id, result);
        }

        return result;
    }

    /**
     * Applies the cache policy to a single reservation and never returns null: a reservation
     * missing from every source it tried ends in an exception.
     */
    private static Data fetchReservationInSource(final String id, final CachePolicy sourceType)
            throws DortanexException {
        Data reservation = null;

        switch (sourceType) {
            case NETWORK_ONLY:
                reservation = fetchReservationInNetwork(id);
                break;
            case CACHED_ONLY:
                reservation = HelperLocator.storage().get(id, Data.class);
                break;
            // Only a DortanexException falls back to storage; any other exception propagates. A
            // network call that returns a null reservation without throwing skips the fallback and
            // reaches the null check below.
            case NETWORK_ELSE_CACHED:
                try {
                    reservation = fetchReservationInNetwork(id);
                } catch (final DortanexException e) {
                    reservation = HelperLocator.storage().get(id, Data.class);
                }
                break;
            // The network is called only on a cache miss, and a hit is returned without being
            // refreshed.
            case CACHED_ELSE_NETWORKED:
                reservation = HelperLocator.storage().get(id, Data.class);
                if (reservation == null) {
                    reservation = fetchReservationInNetwork(id);
                }
                break;
            // Reached only by a CachePolicy constant not handled above.
            default:
                throw new IllegalStateException("Unknown data source type: " + sourceType);
        }
        // Every policy that ends with nothing throws here, with the policy and path in the
        // message, for example "No content: (CACHED_ONLY) /v3/reservation/r1".
        if (reservation == null){
            throw new NullPointerException("No content: (" + sourceType + ") " + id);
        }
        return reservation;
    }

    /**
     * Searches by external reference and last name. Both values are URL-encoded, with the
     * reference filling the first placeholder: reference "AB 12" and name "Smith" give
     * "/v3/reservations?reference=AB+12&name_fragment=Smith". That full string is also the cache
     * key, so each pair of inputs is cached on its own.
     */
    public static Source<DataBundle[]> findReservations(final String lastName, final String externalReference) {
        return Source.prepare(new Action<DataBundle[]>() {
            @Override
            public DataBundle[] invoke() {
                final String id;
                try {
                    id = String.format(Urls.URL_FIND_RESERVATIONS_BASE, URLEncoder.encode(externalReference, UTF8), URLEncoder.encode(lastName, UTF8));
                } catch (final UnsupportedEncodingException e) {
                    return null;
                }

                final CachePolicy sourceType = getSourceType();
                return findReservationsInSource(id, sourceType);
            }
        });
    }

    /**
     * Empty results are not saved, so an earlier non-empty list cached at the same search path
     * survives a later empty answer.
     */
    private static DataBundle[] findReservationsInNetwork(String searchId) throws DortanexException {
        final FindReservationsResponseBody responseBody = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .get(searchId, FindReservationsResponseBody.class);
        DataBundle[] results = responseBody.reservationsWithOffers();

        if (Utils.notEmpty(results)) {
            HelperLocator.storage().save(searchId, results);
        }

        return results;
    }

    /**
     * Same policy handling as fetchReservationInSource, for bundle arrays. findReservations,
     * getMyReservations and getReservationBundle all read through here. Because empty arrays are
     * never cached, CACHED_ELSE_NETWORKED goes back to the network whenever the last answer was
     * empty.
     */
    private static DataBundle[] findReservationsInSource(final String search, final CachePolicy sourceType)
            throws DortanexException {
        DataBundle[] reservation = null;

        switch (sourceType) {
            case NETWORK_ONLY:
                reservation = findReservationsInNetwork(search);
                break;
            case CACHED_ONLY:
                reservation = HelperLocator.storage().get(search, DataBundle[].class);
                break;
            case NETWORK_ELSE_CACHED:
                try {
                    reservation = findReservationsInNetwork(search);
                } catch (final DortanexException e) {
                    reservation = HelperLocator.storage().get(search, DataBundle[].class);
                }
                break;
            case CACHED_ELSE_NETWORKED:
                reservation = HelperLocator.storage().get(search, DataBundle[].class);
                if (reservation == null) {
                    reservation = findReservationsInNetwork(search);
                }
                break;
            default:
                throw new IllegalStateException("Unknown data source type: " + sourceType);
        }
        // A non-null empty array passes this check; only an outright null throws.
        if (reservation == null){
            throw new NullPointerException("No content: (" + sourceType + ") " + search);
        }
        return reservation;
    }

    /**
     * Looks up reservations shared to an identity. The account id goes into the path as given,
     * while the identity and checksum code are URL-encoded. The brand travels in the POST body, so
     * it is not part of the path that serves as the cache key.
     */
    public static Source<DataBundle[]> findSharedReservations(
            final String accountId, final String brand, final String identity, final String checksumCode) {
        return Source.prepare(new Action<DataBundle[]>() {
            @Override
            public DataBundle[] invoke() {
                final String id;
                try {
                    id = String.format(Urls.URL_FIND_SHARED_RESERVATION_BASE, accountId,
                            URLEncoder.encode(identity, UTF8), URLEncoder.encode(checksumCode, UTF8));
                } catch (final UnsupportedEncodingException e) {
                    return null;
                }

                final CachePolicy sourceType = getSourceType();
                return findSharedReservationsInSource(id, sourceType, brand);
            }
        });
    }

    /**
     * Searches with a POST whose body is {"app_brand_name": brand} and saves non-empty results
     * under the path, in the same way as the GET-based search.
     */
    private static DataBundle[] findSharedReservationsInNetwork(String searchId, String brand) throws DortanexException {
        final FindReservationsResponseBody responseBody = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .post(searchId, new FindSharedReservationsRequestBody(brand), FindReservationsResponseBody.class);

        DataBundle[] results = responseBody.reservationsWithOffers();

        if (Utils.notEmpty(results)) {
            HelperLocator.storage().save(searchId, results);
        }

        return results;
    }

    /**
     * Accepts only NETWORK_ONLY; any other policy from getSourceType() throws
     * IllegalStateException, so this search never reads from storage.
     */
    private static DataBundle[] findSharedReservationsInSource(final String search, final CachePolicy sourceType, final String brand)
            throws DortanexException {
        DataBundle[] reservation = null;

        switch (sourceType) {
            case NETWORK_ONLY:
                reservation = findSharedReservationsInNetwork(search, brand);
                break;
            default:
                throw new IllegalStateException("Unknown data source type: " + sourceType);
        }
        return reservation;
    }

    /**
     * Runs collectDoorNamesFromKeys through enqueueLocal. It reads only key storage, never the
     * network.
     */
    public static Request<String[][]> getAccessibleDoorNames(Data reservation) {
        return Request.enqueueLocal(() -> collectDoorNamesFromKeys(reservation));
    }

    /**
     * Returns one door-name array per KEY link whose key data is stored at "/v3/keys/{id}". Links
     * with no stored data are skipped, so with links k1, k2, k3 and only k1 and k3 stored, the
     * result has two rows in link order.
     */
    public static String[][] getAccessibleDoorNamesSynchronous(Data reservation) {
        final String[] keys = reservation.getLinkedValues(LinkType.KEY);
        if (Utils.isEmpty(keys)) {
            return new String[0][0];
        } else {
            String key;
            final ArrayList<Key.Data> keyDatas = new ArrayList<>();
            Key.Data keyData;
            for (final String linkId : keys) {
                key = String.format(Urls.URL_KEYS_BASE, linkId);
                keyData = HelperLocator.keyStorage().get(key, Key.Data.class);
                if (keyData != null) {
                    keyDatas.add(keyData);
                }
            }

            // The outer array is sized to the keys actually found, not to the number of links, so
            // it has no null rows.
            final String[][] doorNames = new String[keyDatas.size()][];
            int idx = 0;
            for (final Key.Data d : keyDatas) {
                doorNames[idx++] = d.getDoorNames();
            }

            return doorNames;
        }
    }

    /**
     * On a successful transaction with reservations, saves each reservation under
     * "/v3/reservation/{id}" and the whole array under the poll path before returning the body.
     * Failed or empty responses are returned without touching storage.
     */
    private static AsyncReservationsTransactionResponseBody getAsyncReservationTransactionResponseInNetwork(
            final String url, Transaction transaction) throws DortanexException {
        final AsyncReservationsTransactionResponseBody responseBody =
                NetworkHelper.getInstance()
                        .withTransaction(transaction)
                        .get(url, AsyncReservationsTransactionResponseBody.class);

        final Info info = responseBody.info();

        if (info.isSuccess() && Utils.notEmpty(responseBody.reservations())) {
            final StorageClient storage = HelperLocator.storage();

            String reservationLink;
            for (final Data reservation : responseBody.reservations()) {
                // Same key format as fetchReservation and getReservation, so once a transaction
                // finishes, a CACHED_ONLY or CACHED_ELSE_NETWORKED read of that reservation finds
                // it.
                reservationLink = String.format(Urls.URL_RESERVATION_BASE, reservation.id());
                storage.save(reservationLink, reservation);
            }

            storage.save(url, responseBody.reservations());
        }

        return responseBody;
    }

    /**
     * Returns a ZDKKey built from the first KEY link, in link order, whose data is in key storage,
     * or null when the reservation has no KEY links or none of them are stored.
     */
    public static com.dortanex.zdk.Key getKey(Reservation.Data reservation) {
        com.dortanex.zdk.Key result = null;
        final String[] keys = reservation.getLinkedValues(LinkType.KEY);

        if (keys != null && keys.length > 0) {
            String key;
            Key.Data keyData;
            for (final String keyId : keys) {
                key = String.format(Urls.URL_KEYS_BASE, keyId);
                keyData = HelperLocator.keyStorage().get(key, Key.Data.class);
                if (keyData != null) {
                    result = new ZDKKey(keyData);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Lists the current user's reservations through the fixed path "/v3/reservations". Because the
     * key never changes, storage holds one list for it, replaced by each non-empty network answer.
     */
    public static Source<DataBundle[]> getMyReservations() {
        return Source.prepare(new Action<DataBundle[]>() {
            @Override
            public DataBundle[] invoke() {
                final CachePolicy sourceType = getSourceType();
                return findReservationsInSource(Urls.URL_MY_RESERVATIONS, sourceType);
            }
        });
    }

    /**
     * Copies each map entry into a flat JSON object of string values. Gson's addProperty stores a
     * null value as JSON null rather than leaving the member out.
     */
    private static JsonObject getPaymentPropertiesJson(final Map<String, String> properties) {
        final JsonObject paymentPropertiesJson = new JsonObject();
        for (String property: properties.keySet()) {
            paymentPropertiesJson.addProperty(property, properties.get(property));
        }

        return paymentPropertiesJson;
    }

    /**
     * Turns each window into {"window_number": n, "sum": s}, keeping the list order, and takes the
     * value types from PaymentWindow's getters.
     */
    private static JsonArray getPaymentWindowsJson(final List<PaymentWindow> paymentWindows) {
        final JsonArray paymentWindowsArray = new JsonArray();
        for (PaymentWindow window : paymentWindows) {
            final JsonObject windowJsonObject = new JsonObject();
            windowJsonObject.addProperty(Labels.LABEL_WINDOW_NUMBER, window.getWindowNumber());
            windowJsonObject.addProperty(Labels.LABEL_SUM, window.getSum());

            paymentWindowsArray.add(windowJsonObject);
        }

        return paymentWindowsArray;
    }

    /**
     * Same path and policy handling as fetchReservation, so both return the same reservation for
     * an id.
     */
    public static Source<Data> getReservation(final String id) {
        return Source.prepare(new Action<Data>() {
            @Override
            public Data invoke() {
                final String reservationUrl = String.format(Urls.URL_RESERVATION_BASE, id);
                return fetchReservationInSource(reservationUrl, getSourceType());
            }
        });
    }

    /**
     * Reads bundles from the plural path "/v3/reservations/{id}", which is cached apart from the
     * singular path used by getReservation. When the answer is not empty, the first bundle has its
     * site looked up and attached before the array is returned.
     */
    public static Source<DataBundle[]> getReservationBundle(final String id) {
        return Source.prepare(new Action<DataBundle[]>() {
            @Override public DataBundle[] invoke() {
                String reservationUrl = String.format(Urls.URL_RESERVATIONS_BASE, id);

                CachePolicy sourceType = getSourceType();

                DataBundle[] bundles = findReservationsInSource(reservationUrl, sourceType);
                // An empty array is returned as is, because there is no first bundle to attach a
                // site to.
                if (bundles.length == 0) {
                    return bundles;
                }
                DataBundle ourBundle = bundles[0];
                String siteUrl = String.format(Urls.URL_SITES_BASE, ourBundle.reservation().siteId());
                // The site lookup overrides the reservation's policy and always tries storage
                // first, going to the network only on a miss.
                sourceType = CachePolicy.CACHED_ELSE_NETWORKED;

                Site.Data site = Site.getSiteFromSource(siteUrl, sourceType);
                ourBundle.setSite(site);

                return bundles;
            }
        });
    }

    /**
     * Runs checkAnySyncedKey through enqueueLocal, so the answer comes from key storage alone.
     */
    public static Request<Boolean> hasSyncedKey(Data reservation) {
        return Request.enqueueLocal(() -> checkAnySyncedKey(reservation));
    }

    /**
     * True when any KEY link has an entry in key storage. A null reservation or one with no KEY
     * links gives false. Only existence is tested; the stored data is not read.
     */
    public static boolean hasSyncedKeySynchronous(Data reservation) {
        if (reservation == null) {
            return false;
        } else {
            final String[] keys = reservation.getLinkedValues(LinkType.KEY);
            if (Utils.isEmpty(keys)){
                return false;
            }

            String key;
            boolean hasSyncedKey = false;
            // The loop stops at the first hit: with links k1 and k2, if "/v3/keys/k1" exists the
            // result is true and k2 is never checked.
            for (int i = 0; i < keys.length && !hasSyncedKey; i++) {
                key = String.format(Urls.URL_KEYS_BASE, keys[i]);
                hasSyncedKey = HelperLocator.keyStorage().exists(key);
            }

            return hasSyncedKey;
        }
    }

    /**
     * Runs checkAnyReshareableKey through enqueueLocal, using key storage only.
     */
    public static Request<Boolean> hasSyncedShareableKey(Reservation.Data reservation) {
        return Request.enqueueLocal(() -> checkAnyReshareableKey(reservation));
    }

    /**
     * PUTs {"action":"claim"} to "/v3/reservations/{reservationId}" and ignores the response body.
     * The value returned is false whenever the PUT returns normally.
     */
    static Boolean putClaimAction(final String reservationId) {
        final String action = "claim";
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, action);
        final String id = String.format(Urls.URL_RESERVATIONS_BASE, reservationId);
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .put(id, rawObject, Void.class);
        return false;
    }

    /**
     * Same lookup as getAccessibleDoorNamesSynchronous. Stored keys give one door-name row each,
     * in link order, and missing keys are skipped. The reservation must not be null.
     */
    static String[][] collectDoorNamesFromKeys(final Data reservation) {
        final String[] keys = reservation.getLinkedValues(LinkType.KEY);
        if (Utils.isEmpty(keys)) {
            return new String[0][0];
        } else {
            String key;
            final ArrayList<Key.Data> keyDatas = new ArrayList<>();
            Key.Data keyData;
            for (final String linkedValue : keys) {
                key = String.format(Urls.URL_KEYS_BASE, linkedValue);
                keyData = HelperLocator.keyStorage().get(key, Key.Data.class);
                if (keyData != null) {
                    keyDatas.add(keyData);
                }
            }

            final String[][] doorNames = new String[keyDatas.size()][];
            int idx = 0;
            for (final Key.Data d : keyDatas) {
                doorNames[idx++] = d.getDoorNames();
            }

            return doorNames;
        }
    }

    /**
     * Same existence test as hasSyncedKeySynchronous, but with no null guard, so the reservation
     * must not be null.
     */
    static Boolean checkAnySyncedKey(Reservation.Data reservation) {
        final String[] keys = reservation.getLinkedValues(LinkType.KEY);
        if (Utils.isEmpty(keys)) {
            return false;
        }

        String key;
        boolean hasSyncedKey = false;
        for (int i = 0; i < keys.length && !hasSyncedKey; i++) {
            key = String.format(Urls.URL_KEYS_BASE, keys[i]);
            hasSyncedKey = HelperLocator.keyStorage().exists(key);
        }
        return hasSyncedKey;
    }

    /**
     * Unlike the synced check, this reads the stored key data. A link with no stored data counts
     * as not reshareable, and the loop stops at the first key that is.
     */
    static Boolean checkAnyReshareableKey(final Data reservation) {
        final String[] keys = reservation.getLinkedValues(LinkType.KEY);
        if (Utils.isEmpty(keys)) {
            return false;
        }

        Key.Data keyData;
        String key;
        boolean reshareable = false;
        for (int i = 0; i < keys.length && !reshareable; i++) {
            key = String.format(Urls.URL_KEYS_BASE, keys[i]);
            keyData = HelperLocator.keyStorage().get(key, Key.Data.class);
            reshareable = keyData != null && keyData.isReshareable();
        }

        return reshareable;
    }

    /**
     * PUTs {"signature": signature} to "/v3/reservations/{id}/signature" for the given reservation
     * and returns false once the call returns.
     */
    static Boolean putSignature(final String signature, final Data data) {
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_SIGNATURE, signature);

        final String id = String.format(Urls.URL_SIGNATURE_BASE, data.id());
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                .put(id, rawObject, Void.class);

        return false;
    }

    /**
     * PUTs {"token": token} to "/v3/payment/{paymentZuid}", linking the token to a payment whose
     * zuid came from startRegisterPaymentAsynch.
     */
    static Boolean putPaymentToken(String token, String paymentZuid) {
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_PAYMENT_TOKEN, token);

        final String id = String.format(Urls.URL_REGISTER_TOKEN_BASE, paymentZuid);

        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                .put(id, rawObject, Void.class);

        return false;
    }

    /**
     * Starts a find transaction. It takes a new READ_RESERVATION transaction, sends
     * {"action":"find", ...searchParams} to that transaction's path, and returns the Transaction
     * so the caller can poll it with checkAsynchTransactionResponse.
     */
    static Transaction putFindRequest(Map<String, String> searchParams) {
        final NetworkClient client = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION);

        // The transaction id must come from the same client that sends the PUT, so that the id in
        // the path is the one the client's transaction carries.
        final Transaction transaction = client.getTransaction();
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, Actions.ACTION_FIND);

        // Drains the caller's map as it copies it: afterwards the map is empty, and a map that
        // does not support remove will throw. A search key named "action" would replace the "find"
        // value, because addProperty overwrites an existing member.
        for (Iterator<Map.Entry<String, String>> iterator = searchParams.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            rawObject.addProperty(entry.getKey(), entry.getValue());
            iterator.remove();
        }

        final String id = String.format(Urls.URL_CHECK_RESERVATION_TRANSACTION_BASE, transaction.transactionId());
        client.put(id, rawObject, Void.class);

        return transaction;
    }

    /**
     * POSTs {"payment_zuid": ...} to "/v3/payment/make/start" and returns the Payment from the
     * response, or null if the response has none.
     */
    private static Payment postMakePaymentRequest(final JsonObject paymentRequest) {
        final PaymentResponseBody paymentResponseBody = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                .post(Urls.URL_START_MAKE_PAYMENT, paymentRequest, PaymentResponseBody.class);

        return paymentResponseBody.getPayment();
    }

    /**
     * POSTs the registration body and returns the new payment's zuid, to be used later with
     * registerToken and checkRegisterPaymentResponse. The response must contain a payment, because
     * it is dereferenced directly.
     */
    private static String postRegisterPaymentRequest(final JsonObject paymentRequest) {
        final PaymentResponseBody paymentResponseBody = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_RESERVATION)
                .post(Urls.URL_START_REGISTER_PAYMENT_BASE, paymentRequest, PaymentResponseBody.class);

        return paymentResponseBody.getPayment().getZuid();
    }

    /**
     * Shared sender for every transaction action. With no url the body goes to
     * "/v3/reservation/transaction/{id}"; with one (as share passes) it goes there instead. Either
     * way the returned Transaction is what the check* polls use.
     */
    static Transaction putTransactionActionRequest(final String url, final JsonObject actionRequest) {
        final NetworkClient client = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_RESERVATION);

        final Transaction transaction = client.getTransaction();
        final String id;
        if (url == null) {
            id = String.format(Urls.URL_CHECK_RESERVATION_TRANSACTION_BASE, transaction.transactionId());
        } else {
            id = url;
        }
        client.put(id, actionRequest, Void.class);

        return transaction;
    }

    /**
     * Mirror of putClaimAction with {"action":"unclaim"} on the same "/v3/reservations/{id}" path.
     */
    static Boolean putUnclaimAction(final String reservationId) {
        final String action = "unclaim";
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, action);
        final String id = String.format(Urls.URL_RESERVATIONS_BASE, reservationId);
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .put(id, rawObject, Void.class);
        return false;
    }

    /**
     * Queues putSignature; note that it takes its two arguments in the reverse order.
     */
    public static Request<Boolean> registerSignature(Data data, String signature) {
        return Request.enqueue(() -> putSignature(signature, data));
    }

    /**
     * Queues putPaymentToken for a payment zuid.
     */
    public static Request<Boolean> registerToken(final String token, final String paymentZuid) {
        return Request.enqueue(() -> putPaymentToken(token, paymentZuid));
    }

    /**
     * Sends {"action":"share","reservation_zuid":id,"share_token":phoneOrEmail} to the
     * reservation's own path "/v3/reservations/{id}" rather than to the transaction path, and
     * still returns a pollable Transaction.
     */
    public static Request<Transaction> share(final Reservation.Data data, final String phoneOrEmail) {
        String shareAction = Actions.ACTION_SHARE;
        final JsonObject rawObject = new JsonObject();

        String id = data.id();
        rawObject.addProperty(Labels.LABEL_ACTION, shareAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, id);
        rawObject.addProperty(Labels.LABEL_SHARE_TOKEN, phoneOrEmail);

        final String url = String.format(Urls.URL_RESERVATIONS_BASE, id);
        return startTransactionActionAsynchWithUrl(rawObject, url);
    }

    /**
     * Sends action "assign_room" with the reservation zuid and the room number to the transaction
     * path.
     */
    public static Request<Transaction> startAssignRoomAsynch(final Reservation.Data data, final String roomNumber) {
        String assignRoomAction = Actions.ACTION_ASSIGN_ROOM;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, assignRoomAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_ROOM_NUMBER, roomNumber);

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * The body holds only the action "checkin" and the reservation zuid.
     */
    public static Request<Transaction> startCheckInAsynch(
            final Reservation.Data data,
            final com.dortanex.zdk.Reservation.ReservationParameters reservationParams) {

        return startTransactionActionAsynch(data, Actions.ACTION_CHECKIN);
    }

    /**
     * The body holds only the action "checkout" and the reservation zuid.
     */
    public static Request<Transaction> startCheckOutAsynch(final Reservation.Data data,
                                                           final com.dortanex.zdk.Reservation.ReservationParameters reservationParams) {

        return startTransactionActionAsynch(data, Actions.ACTION_CHECKOUT);
    }

    /**
     * Builds the same body as share, but sends it through the default transaction path instead of
     * the reservation path.
     */
    public static Request<Transaction> startClaimKeyAsynch(final Reservation.Data data, final String phoneOrEmail) {
        String shareAction = Actions.ACTION_SHARE;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, shareAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_SHARE_TOKEN, phoneOrEmail);

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * Includes the reservation's preferred product code; when that is absent it is sent as JSON
     * null. Poll the result with checkFetchAvailableRoomsResponse.
     */
    public static Request<Transaction> startFetchAvailableRoomsAsynch(Reservation.Data data) {
        String fetchAvailableRoomsAction = Actions.ACTION_FETCH_AVAILABLE_ROOMS;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, fetchAvailableRoomsAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_ROOM_PRODUCT_CODE, data.preferredProductCode());

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * Asks for the folio with action "get_folio" and the reservation zuid.
     */
    public static Request<Transaction> startFetchFolioAsynch(final Reservation.Data data) {
        return startTransactionActionAsynch(data, Actions.ACTION_GET_FOLIO);
    }

    /**
     * Takes a bare zuid rather than a Data, so a reservation not yet held locally can be fetched.
     * Polling it with checkAsynchTransactionResponse caches whatever reservations come back.
     */
    public static Request<Transaction> startFetchReservationAsynch(final String zuid) {
        String fetchAction = Actions.ACTION_FETCH;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, fetchAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, zuid);

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * preferredRoomNumber() turns an empty number into null, so the "room_number" member is JSON
     * null in that case. Poll the result with checkFetchRoomStateResponse.
     */
    public static Request<Transaction> startFetchRoomStateAsynch(final Reservation.Data data) {
        String fetchRoomStateAction = Actions.ACTION_FETCH_ROOM_STATE;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, fetchRoomStateAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_ROOM_NUMBER, data.preferredRoomNumber());

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * The caller's map is emptied by putFindRequest when the queued Request runs, not when it is
     * enqueued.
     */
    public static Request<Transaction> startFindReservationsAsynch(Map<String, String> searchParams) {
        return Request.enqueue(() -> putFindRequest(searchParams));
    }

    /**
     * The body is built now; the POST happens when the queued Request runs.
     */
    public static Request<Payment> startMakePaymentAsynch(String paymentZuid) {
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_PAYMENT_ZUID, paymentZuid);

        return Request.enqueue(() -> postMakePaymentRequest(rawObject));
    }

    /**
     * Builds a payment registration body from the reservation's zuid and site zuid, the currency,
     * the deposit flag and the enum name of the payment type. Windows and properties are added
     * only when supplied. The returned Request completes with the new payment zuid.
     */
    public static Request<String> startRegisterPaymentAsynch(
            final com.dortanex.zdk.Reservation.PaymentType paymentType,
            final Reservation.Data data,
            final List<PaymentWindow> windows,
            final Map<String, String> properties,
            final String isoCurrencyCode,
            final boolean deposit) {

        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_SITE_ZUID, data.siteId());
        rawObject.addProperty(Labels.LABEL_ISO_CURRENCY_CODE, isoCurrencyCode);
        rawObject.addProperty(Labels.LABEL_DEPOSIT, deposit);
        rawObject.addProperty(Labels.LABEL_PAYMENT_TYPE, paymentType.name());

        if (windows != null) {
            rawObject.add(Labels.LABEL_PAYMENT_WINDOWS, getPaymentWindowsJson(windows));
        }

        // Moves the provider transaction id from the caller's map to the top level of the body,
        // which changes the caller's map. {"payment_provider_transaction_id":"t","x":"1"} becomes
        // a top-level "t" plus properties {"x":"1"}.
        if (properties != null && properties.containsKey("payment_provider_transaction_id")) {
            String paymentProviderTransactionId = properties.remove("payment_provider_transaction_id");
            rawObject.addProperty("payment_provider_transaction_id", paymentProviderTransactionId);
        }
        
        // Checked after the removal above, so a map that held only the provider transaction id
        // adds no "properties" object.
        if (properties != null && properties.size() > 0){
            rawObject.add(Labels.LABEL_PROPERTIES, getPaymentPropertiesJson(properties));
        }

        return Request.enqueue(() -> postRegisterPaymentRequest(rawObject));
    }

    /**
     * Convenience form for actions that need only an action name and the reservation zuid.
     */
    public static Request<Transaction> startTransactionActionAsynch(Data data, final String action) {
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, action);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * A null url makes putTransactionActionRequest use the transaction's own path.
     */
    public static Request<Transaction> startTransactionActionAsynch(final JsonObject rawObject) {
        return startTransactionActionAsynchWithUrl(rawObject, null);
    }

    /**
     * Every transaction action ends here; the PUT and the creation of the Transaction happen
     * inside the queued Request.
     */
    public static Request<Transaction> startTransactionActionAsynchWithUrl(final JsonObject rawObject,
                                                                           final String urlString) {
        return Request.enqueue(() -> putTransactionActionRequest(urlString, rawObject));
    }

    /**
     * Same body shape as startAssignRoomAsynch, with action "unassign_room".
     */
    public static Request<Transaction> startUnAssignRoomAsynch(final Reservation.Data data, final String roomNumber) {
        String assignRoomAction = Actions.ACTION_UNASSIGN_ROOM;
        final JsonObject rawObject = new JsonObject();
        rawObject.addProperty(Labels.LABEL_ACTION, assignRoomAction);
        rawObject.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());
        rawObject.addProperty(Labels.LABEL_ROOM_NUMBER, roomNumber);

        return startTransactionActionAsynch(rawObject);
    }

    /**
     * Sends action "update_profiles" with the primary guest from the reservation and a list of
     * additional guests, each as name, primary reference and a properties object. additionalGuests
     * must not be null; an empty list sends an empty array.
     */
    public static Request<Transaction> startUpdateAllProfilesAsynch(final Reservation.Data data, final List<Guest> additionalGuests) {
        final JsonObject jsonForProfiles = new JsonObject();
        jsonForProfiles.addProperty(Labels.LABEL_ACTION, Actions.ACTION_UPDATE_PROFILES);
        jsonForProfiles.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());

        JsonObject primaryGuestJson = new JsonObject();
        // data.guest() never returns null; when the reservation has no guest, each call returns a
        // new empty Guest, so name and reference are sent as JSON null.
        primaryGuestJson.addProperty(Labels.LABEL_NAME, data.guest().name);
        primaryGuestJson.addProperty(Labels.LABEL_PRIMARY_REFERENCE, data.guest().primary_reference);
        JsonObject properties = new JsonObject();

        // getProperties returns a new HashMap copy, so the order of the properties in the JSON is
        // not fixed.
        Guest g = data.guest();
        Map<String, String> guestProperties = g.getProperties();
        for (String key: guestProperties.keySet()) {
            properties.addProperty(key, guestProperties.get(key));
        }
        primaryGuestJson.add(Labels.LABEL_PROPERTIES, properties);

        JsonArray additionalGuestJson = new JsonArray();
        for (Guest addGuest: additionalGuests) {
            JsonObject addGuestJson = new JsonObject();
            addGuestJson.addProperty(Labels.LABEL_NAME, addGuest.name);
            addGuestJson.addProperty(Labels.LABEL_PRIMARY_REFERENCE, addGuest.primary_reference);

            JsonObject propertiesAdditionalGuest = new JsonObject();

            // Reads the additional guest's raw properties field rather than getProperties(), so
            // the guest must have a properties map.
            for (String key: addGuest.properties.keySet()) {
                propertiesAdditionalGuest.addProperty(key, addGuest.properties.get(key));
            }
            addGuestJson.add(Labels.LABEL_PROPERTIES, propertiesAdditionalGuest);
            additionalGuestJson.add(addGuestJson);
        }

        // Resulting body: {"action", "reservation_zuid", "primary_guest": {...},
        // "additional_guests": [...]}.
        jsonForProfiles.add(Labels.LABEL_PRIMARY_GUEST, primaryGuestJson);
        jsonForProfiles.add(Labels.LABEL_ADDITIONAL_GUESTS, additionalGuestJson);

        return startTransactionActionAsynch(jsonForProfiles);
    }

    /**
     * Same body as startUpdateAllProfilesAsynch without "additional_guests". The literal member
     * names match Labels.LABEL_PROPERTIES and LABEL_PRIMARY_GUEST.
     */
    public static Request<Transaction> startUpdateProfilesAsynch(final Reservation.Data data) {
        final JsonObject jsonForProfiles = new JsonObject();
        jsonForProfiles.addProperty(Labels.LABEL_ACTION, Actions.ACTION_UPDATE_PROFILES);
        jsonForProfiles.addProperty(Labels.LABEL_RESERVATION_ZUID, data.id());

        JsonObject primaryGuestJson = new JsonObject();
        primaryGuestJson.addProperty(Labels.LABEL_NAME, data.guest().name);
        primaryGuestJson.addProperty(Labels.LABEL_PRIMARY_REFERENCE, data.guest().primary_reference);
        JsonObject properties = new JsonObject();
        Map<String, String> guestProperties = data.guest().getProperties();
        for (String key: guestProperties.keySet()) {
            properties.addProperty(key, guestProperties.get(key));
        }

        primaryGuestJson.add("properties", properties);
        jsonForProfiles.add("primary_guest", primaryGuestJson);

        return startTransactionActionAsynch(jsonForProfiles);
    }

    /**
     * Queues putUnclaimAction for the reservation id.
     */
    public static Request<Boolean> unclaimReservation(String id) {
        return Request.enqueue(() -> putUnclaimAction(id));
    }

    /**
     * Body of a transaction poll. Fields are final and start as null; Gson fills them by
     * reflection when it reads a response.
     */
    public static final class AsyncReservationsTransactionResponseBody {
        @SerializedName("info") private final Info info = null;
        @SerializedName("reservations") private final Data[] reservations = null;

        public Info info() {
            return info;
        }

        public Data[] reservations() {
            return Utils.ensureNotNull(reservations, Data.class);
        }
    }

    /**
     * Status block returned with transaction polls.
     * getAsyncReservationTransactionResponseInNetwork caches results only when isSuccess() is
     * true.
     */
    public static final class Info {
        @SerializedName("code") private String code;
        @SerializedName("done") private boolean done;
        @SerializedName("message") private String message;
        @SerializedName("success") private boolean success;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isDone() {
            return done;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Poll body for fetch_available_rooms: the status block plus the rooms list.
     */
    public static final class FetchAvailableRoomsResponseBody {
        @SerializedName("info") private final Reservation.Info info = null;
        @SerializedName("rooms") private final Room[] rooms = null;

        public Reservation.Info info() {
            return info;
        }

        public Room[] rooms() {
            return Utils.ensureNotNull(rooms, Room.class);
        }
    }

    /**
     * Poll body for fetch_room_state. The state is kept as the raw string and is not converted to
     * RoomState here.
     */
    public static final class FetchRoomStateResponseBody {
        @SerializedName("room_state") private final String room_state = null;
        @SerializedName("info") private final Reservation.Info info = null;

        public Reservation.Info info() {
            return info;
        }

        public String roomState() {
            return room_state;
        }
    }

    /**
     * Body of the payment start and poll calls. getPaymentState returns null instead of throwing
     * when the response has no payment.
     */
    public static final class PaymentResponseBody {

        @SerializedName("payment") private final Payment payment = null;
        @SerializedName("operation_status") private final String operation_status = null;

        public String getOperationStatus() {
            return operation_status;
        }

        public Payment getPayment() {
            return payment;
        }

        public String getPaymentState() {
            return payment != null ? payment.getPaymentState() : null;
        }
    }


    /**
     * Wraps the single reservation returned by a GET on "/v3/reservation/{id}".
     */
    public static final class FetchReservationResponseBody {
        @SerializedName("reservation") private final Data reservation = null;

        public Data reservation() {
            return reservation;
        }
    }

    /**
     * The private constructor and accessor are still reachable from Reservation, which is the only
     * place this body is read.
     */
    public static final class FindReservationsResponseBody {
        @SerializedName("reservations_with_offers") private final DataBundle[] reservations_with_offers = null;

        private FindReservationsResponseBody() {
        }

        private DataBundle[] reservationsWithOffers() {
            return Utils.ensureNotNull(reservations_with_offers, DataBundle.class);
        }
    }

    /**
     * Serialized as the POST body of the shared-reservation search: {"app_brand_name": brand}.
     */
    public static final class FindSharedReservationsRequestBody {
        @SerializedName("app_brand_name") private final String app_brand_name;

        private FindSharedReservationsRequestBody(String app_brand_name) {
            this.app_brand_name = app_brand_name;
        }
    }

    /**
     * The constant names must match the link "object" strings exactly, because matching uses
     * name() and valueOf.
     */
    public enum LinkType {
        ACCOUNT, IDENTITY, DEVICE, PARTNER, CUSTOMER, SITE, DOOR, KEY, FOB, HARDWARE, ISSUE, UNKNOWN
    }

    public static class Link {
        @SerializedName("object") private final String object = null;
        @SerializedName("zuid") private final String zuid = null;

        private Link() {
        }

        public String id() {
            return zuid;
        }

        /**
         * A missing or unrecognized object string gives UNKNOWN instead of an exception; valueOf
         * throws NullPointerException on null, which is why both exceptions are caught.
         */
        public LinkType object() {
            try {
                return LinkType.valueOf(object);
            } catch (final IllegalArgumentException | NullPointerException e) {
                return LinkType.UNKNOWN;
            }
        }
    }

    /**
     * Guest profile read from JSON. All fields except properties are fixed once read, and
     * properties can be changed through the interface methods.
     */
    public static class Guest implements com.dortanex.zdk.Guest {
        @SerializedName("account_zuid") private final String account_zuid = null;
        @SerializedName("identity_zuids") private final String[] identity_zuids = null;
        @SerializedName("locale") private final DortanexLocale locale = null;
        @SerializedName("loyalty_numbers") private final String[] loyalty_numbers = null;
        @SerializedName("name") private final String name = null;
        @SerializedName("organization") private final String organization = null;
        @SerializedName("primary_reference") private final String primary_reference = null;
        @SerializedName("raw_identities") private final String[] raw_identities = null;
        @SerializedName("properties") private LinkedTreeMap<String, String> properties = null;

        public String accountId() {
            return account_zuid;
        }

        public boolean hasIdentities() {
            return Utils.notEmpty(identity_zuids);
        }

        public boolean hasLoyaltyNumbers() {
            return Utils.notEmpty(loyalty_numbers);
        }

        public boolean hasRawIdentities() {
            return Utils.notEmpty(raw_identities);
        }

        public String[] identityIds() {
            return Utils.ensureNotNull(identity_zuids, String.class);
        }

        public DortanexLocale locale() {
            return locale;
        }

        public String[] loyaltyNumbers() {
            return Utils.ensureNotNull(loyalty_numbers, String.class);
        }

        public String name() {
            return name;
        }

        public String organization() {
            return organization;
        }

        public String[] rawIdentities() {
            return Utils.ensureNotNull(raw_identities, String.class);
        }

        /**
         * Ignores a null key or value, and creates the map on first use so that a guest read
         * without properties can still take new ones.
         */
        @Override
        public void addProperty(String key, String value) {
            if (key == null || value == null) {
                return;
            }

            if (properties == null) {
                properties = new LinkedTreeMap<>();
            }

            properties.put(key, value);
        }

        /**
         * Returns a new HashMap copy, never null, so changes to the result do not reach the guest.
         */
        @Override
        public Map<String, String> getProperties() {
            Map<String, String> jsonProps = new HashMap<>();
            if (properties != null && !properties.isEmpty()) {
                for (String property:properties.keySet()) {
                    jsonProps.put(property, properties.get(property));
                }
            }
            return jsonProps;
        }

        /**
         * Replaces all properties; a null or empty argument leaves the guest with an empty map.
         */
        @Override
        public void setProperties(Map<String, String> props) {
            if (properties == null) {
                properties = new LinkedTreeMap<>();
            }

            properties.clear();

            if (Utils.notEmpty(props)) {
                for (String property:props.keySet()) {
                    properties.put(property, props.get(property));
                }
            }
        }

        /**
         * Uses the first and last name properties only when both are present: "Jane" and "Doe"
         * give "Jane Doe". If either is missing, the name field is returned, which may itself be
         * null.
         */
        @Override
        public String getFullName() {
            if (properties != null
                    && properties.get("first_name") != null
                    && properties.get("last_name") != null) {
                return String.format(Locale.US,
                        "%s %s",
                        properties.get("first_name"), properties.get("last_name"));
            } else {
                return this.name();
            }
        }
    }
    
    /**
     * Folio line item. Missing numbers read as 0, and the two sets of accessors return the same
     * values.
     */
    public static class FolioItem implements com.dortanex.zdk.Folio.FolioItem {
        @SerializedName("description") private final String description = null;
        @SerializedName("quantity") private final Long quantity = null;
        @SerializedName("unit_price") private final Long unit_price = null;
        @SerializedName("product_code") private final String product_code = null;
        @SerializedName("purchased_at") private final String purchased_at = null;

        private FolioItem() {
        }

        public Long price() {
            return Utils.getNative(unit_price, 0L);
        }

        public String description() {
            return description;
        }

        public String productCode() {
            return product_code;
        }

        public Date purchasedAt() {
            return Utils.parseDate(purchased_at);
        }

        public long quantity() {
            return Utils.getNative(quantity, 0L);
        }

        @Override public String getProductCode() {
            return product_code;
        }

        @Override public Date getPurchasedAt() {
            return Utils.parseDate(purchased_at);
        }

        @Override public long getUnitPrice() {
            return Utils.getNative(unit_price, 0L);
        }

        @Override public String getDescription() {
            return description;
        }

        @Override public long getQuantity() {
            return Utils.getNative(quantity, 0L);
        }
    }

    /**
     * Tax line; a missing amount or percentage reads as 0.
     */
    public static class TaxItem implements com.dortanex.zdk.Folio.TaxItem {
        @SerializedName("name") private final String name = null;
        @SerializedName("amount") private final Long amount = null;
        @SerializedName("percentage") private final Double percentage = null;

        @Override public long getAmount() {
            return Utils.getNative(amount, 0L);
        }

        @Override public String getName() {
            return name;
        }

        @Override public double getPercentage() {
            return Utils.getNative(percentage, 0D);
        }
    }

    /**
     * Lists come from Arrays.asList, a fixed-size view of the array, or a new empty ArrayList when
     * the field is absent, so callers must not add to them.
     */
    public static class FolioWindowImpl implements com.dortanex.zdk.Folio.FolioWindow {
        @SerializedName("window_number") private final Long window_number = null;
        @SerializedName("folio_items") private final FolioItem[] folio_items = null;
        @SerializedName("tax_items") private final TaxItem[] tax_items = null;

        @Override public List<com.dortanex.zdk.Folio.FolioItem> getFolioItems() {
            return folio_items == null ? new ArrayList<com.dortanex.zdk.Folio.FolioItem>() : Arrays.<com.dortanex.zdk.Folio.FolioItem>asList(folio_items);
        }

        @Override public List<com.dortanex.zdk.Folio.TaxItem> getTaxItems() {
            return tax_items == null ? new ArrayList<com.dortanex.zdk.Folio.TaxItem>() : Arrays.<com.dortanex.zdk.Folio.TaxItem>asList(tax_items);
        }

        public boolean hasFolioItems() {
            return !Utils.isEmpty(folio_items);
        }

        @Override public long getWindowNumber() {
            return Utils.getNative(window_number, 0L);
        }
    }

    /**
     * hasFolioItems is true as soon as any window has at least one item; no windows, or only empty
     * ones, give false.
     */
    public static class Folio implements com.dortanex.zdk.Folio, DepositInfo {
        @SerializedName("iso_currency_code") private final String iso_currency_code = null;
        @SerializedName("deposit_amount") private final Long deposit_amount = null;
        @SerializedName("paid_total") private final Long paid_total = null;
        @SerializedName("folio_windows") private final FolioWindowImpl[] folio_windows = null;

        public boolean hasFolioItems() {
            if (!Utils.isEmpty(folio_windows)) {
                for (FolioWindowImpl window : folio_windows) {
                    if (window.hasFolioItems()) {
                        return true;
                    }
                }
            }
            // We have no folio items..
            return false;
        }

        @Override public List<FolioWindow> getWindows() {
            return folio_windows != null ? Arrays.asList(folio_windows) : new ArrayList<FolioWindow>();
        }

        @Override public String getCurrencyCode() {
            return iso_currency_code;
        }

        @Override public long getDepositAmount() {
            return Utils.getNative(deposit_amount, 0L);
        }

        @Override public long getPaidTotal() {
            return Utils.getNative(paid_total, 0L);
        }
    }

    /**
     * The verification link is read from JSON "payment_provider_verification_url" into the
     * redirect_url field. A missing total reads as 0.
     */
    public static class Payment implements com.dortanex.zdk.Payment {
        @SerializedName("zuid") private final String zuid = null;
        @SerializedName("reservation_zuid") private final String reservation_zuid = null;
        @SerializedName("site_zuid") private final String site_zuid = null;
        @SerializedName("payment_state") private final String payment_state = null;
        @SerializedName("deposit") private final Boolean deposit = null;
        @SerializedName("total") private final Long total = null;
        @SerializedName("payment_provider_verification_url") private final String redirect_url = null;
        @SerializedName("iso_currency_code") private final String iso_currency_code = null;
        @SerializedName("created_at") private final String created_at = null;
        @SerializedName("updated_at") private final String updated_at = null;

        public String getPaymentState() {
            return payment_state;
        }

        @Override public String getCurrency() {
            return iso_currency_code;
        }

        @Override public String getVerificationUrl() {
            return redirect_url;
        }

        @Override
        public String getZuid() {
            return zuid;
        }

        @Override public long getTotalAmount() {
            return Utils.getNative(total, 0L);
        }
    }

    /**
     * A missing or unrecognized room state gives RoomState.UNKNOWN instead of an exception.
     */
    public static class Room implements com.dortanex.zdk.Room {
        @SerializedName("room_number") private final String room_number = null;
        @SerializedName("room_state") private final String room_state = null;

        @Override public String getRoomId() {
            return room_number;
        }

        @Override public RoomState getRoomState() {
            try {
                return room_state == null ? RoomState.UNKNOWN : RoomState.valueOf(room_state);
            } catch (IllegalArgumentException e) {
                return RoomState.UNKNOWN;
            }
        }
    }

    /**
     * A reservation with its offers, plus a site attached after loading by getReservationBundle.
     */
    public static class DataBundle {
        @SerializedName("linked_offers") private final Offer.Data[] linked_offers = null;
        @SerializedName("main_offer") private final Offer.Data main_offer = null;
        @SerializedName("reservation") private final Data reservation = null;
        @SerializedName("site") private Site.Data site = null;

        private DataBundle() {
        }

        /**
         * equals compares the linked offers, the main offer and the reservation but not the site,
         * so a bundle with a site attached still equals the same bundle without one.
         */
        @Override public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            final DataBundle data = (DataBundle) other;

            if (!Arrays.equals(linked_offers, data.linked_offers)) {
                return false;
            }

            if (!Objects.equals(main_offer, data.main_offer)) {
                return false;
            }
            
            return Objects.equals(reservation, data.reservation);
        }

        public Site.Data getSite() {
            return site;
        }

        public boolean hasLinkedOffers() {
            return Utils.notEmpty(linked_offers);
        }

        public Offer.Data[] linkedOffers() {
            return Utils.ensureNotNull(linked_offers, Offer.Data.class);
        }

        public Offer.Data mainOffer() {
            return main_offer;
        }

        public Data reservation() {
            return reservation;
        }

        public void setSite(Site.Data site) {
            this.site = site;
        }
    }

    /**
     * Account and claim state pair; claimState() gives -1 when the value is missing.
     */
    public static class AccountState {
        @SerializedName("account_zuid") private final String account_zuid = null;
        @SerializedName("claim_state") private final Integer claim_state = null;

        private AccountState() {
        }

        private String accountId() {
            return account_zuid;
        }

        private int claimState() {
            return Utils.getNative(claim_state, -1);
        }
    }

    /**
     * Reservation record as read from JSON. Dates stay as strings and are parsed by
     * Utils.parseDate on every accessor call.
     */
    public static class Data {
        @SerializedName("guest") private final Guest guest = null;
        @SerializedName("zuid") private final String zuid = null;
        @SerializedName("state") private final String state = null;
        @SerializedName("note") private final String note = null;
        @SerializedName("created_at") private final String created_at = null;
        @SerializedName("updated_at") private final String updated_at = null;
        @SerializedName("pms_created_at") private final String pms_created_at = null;
        @SerializedName("room_unit_id") private final String room_unit_id = null;
        @SerializedName("checkin_at") private final String checkin_at = null;
        @SerializedName("checkout_at") private final String checkout_at = null;
        @SerializedName("estimated_arrival_at") private final String estimated_arrival_at = null;
        @SerializedName("deleted_at") private final String deleted_at = null;
        @SerializedName("number_of_adults") private final Integer number_of_adults = null;
        @SerializedName("number_of_children") private final Integer number_of_children = null;
        @SerializedName("preferred_room_number") private final String preferred_room_number = null;
        @SerializedName("preferred_product_code") private final String preferred_product_code = null;
        @SerializedName("references") private final Map<String, String> references = null;
        @SerializedName("properties") private final Map<String, String> properties = null;
        @SerializedName("accounts_and_states") private final AccountState[] accounts_and_states = null;
        @SerializedName("site_zuid") private final String site_zuid = null;
        @SerializedName("object_links") private final Link[] object_links = null;
        @SerializedName("additional_guests") private final Guest[] additional_guests = null;
        @SerializedName("folio") private final Folio folio = null;
        @SerializedName("main_offer") private Offer.Data main_offer = null;

        private Data() {
        }

        public Date checkInAt() {
            return Utils.parseDate(checkin_at);
        }

        public Date checkOutAt() {
            return Utils.parseDate(checkout_at);
        }

        public Date createdAt() {
            return Utils.parseDate(created_at);
        }

        public Date deletedAt() {
            return Utils.parseDate(deleted_at);
        }

        /**
         * Equality covers only check-in, check-out, guest, state and updated_at; the zuid is not
         * compared. Guest has no equals of its own, so two separately parsed reservations are
         * equal only when both have no guest.
         */
        @Override public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            final Data data = (Data) other;

            return
                    Objects.equals(checkin_at, data.checkin_at) && Objects.equals(checkout_at, data.checkout_at) &&
                    Objects.equals(guest, data.guest) &&
                    Objects.equals(state, data.state) &&
                    Objects.equals(updated_at, data.updated_at);
        }

        public Date estimatedArrivalAt() {
            return Utils.parseDate(estimated_arrival_at);
        }

        public Folio folio() {
            return folio;
        }

        public Guest[] getAdditionalGuests() {
            return Utils.ensureNotNull(additional_guests, Guest.class);
        }

        /**
         * Returns the zuids of links whose raw object string equals the type's name, in link order
         * and with duplicates kept. No links give an empty array, never null.
         */
        public String[] getLinkedValues(final LinkType type) {
            final ArrayList<String> values = new ArrayList<>();
            final String typeString = type.name();

            if (object_links != null) {
                for (final Link link : object_links) {
                    if (typeString.equals(link.object)) {
                        values.add(link.zuid);
                    }
                }
            }

            final String[] result = new String[values.size()];
            values.toArray(result);

            return result;
        }

        /**
         * Never returns null; without a guest, Gson builds an empty Guest from "{}", and a new one
         * on each call.
         */
        public Guest guest() {
            return guest == null ? new Gson().fromJson("{}", Guest.class) : guest;
        }

        public boolean hasFolioItems() {
            return folio != null && folio.hasFolioItems();
        }

        public boolean hasLinkType(final LinkType type) {
            if (object_links != null && type != null) {
                for (final Link link : object_links) {
                    if (type.name().equals(link.object)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public boolean hasReferences() {
            return Utils.notEmpty(references);
        }

        /**
         * Built from the same five fields equals compares, so equal reservations get equal hash
         * codes.
         */
        @Override public int hashCode() {
            int result = checkin_at != null ? checkin_at.hashCode() : 0;
            result = 31 * result + (checkout_at != null ? checkout_at.hashCode() : 0);
            result = 31 * result + (guest != null ? guest.hashCode() : 0);
            result = 31 * result + (state != null ? state.hashCode() : 0);
            result = 31 * result + (updated_at != null ? updated_at.hashCode() : 0);
            return result;
        }

        public String id() {
            return zuid;
        }

        /**
         * True when the check-out time is earlier than now; it needs a check-out date that parses.
         */
        public boolean isExpired() {
            return this.checkOutAt().getTime() < System.currentTimeMillis();
        }

        public Boolean isSoftCheckin() {
            return hasCodeFrom(ImmutableList.of("SOFT_CHECKIN")); }

        /**
         * Case-sensitive substring test on the raw "breakfast" property: "true" gives true, "TRUE"
         * gives false, and a missing or empty value gives false.
         */
        public Boolean isBreakfastIncluded() {
            String breakfastProp = properties().get("breakfast");
            if (Utils.isEmpty(breakfastProp)) {
                return false;
            }
            return breakfastProp.contains("true");
        }

        public Offer.Data mainOffer() {
            return main_offer;
        }

        public String note() {
            return note;
        }

        public int numberOfAdults() {
            return Utils.getNative(number_of_adults, -1);
        }

        public int numberOfChildren() {
            return Utils.getNative(number_of_children, -1);
        }

        public Date pmsCreatedAt() {
            return Utils.parseDate(pms_created_at);
        }

        public String preferredProductCode() {
            return preferred_product_code;
        }

        /**
         * Turns an empty room number into null, so callers have only one absent value to handle.
         */
        public String preferredRoomNumber() {
            return Utils.isEmpty(preferred_room_number) ? null : preferred_room_number;
        }

        public Map<String, String> properties() {
            return Utils.ensureNotNull(properties);
        }

        public String reference(final String id) {
            return hasReferences() ? references.get(id) : null;
        }

        public Map<String, String> references() {
            return Utils.ensureNotNull(references);
        }

        public String roomUnitId() {
            return room_unit_id;
        }

        public void setMainOffer(final Offer.Data offer) {
            this.main_offer = offer;
        }

        public String siteId() {
            return site_zuid;
        }

        /**
         * A missing or unrecognized state string gives UNKNOWN; valueOf throws
         * NullPointerException on null, which is why it is caught.
         */
        public State state() {
            try {
                return State.valueOf(state);
            } catch (final IllegalArgumentException | NullPointerException e) {
                return State.UNKNOWN;
            }
        }

        public Date updatedAt() {
            return Utils.parseDate(updated_at);
        }

        /**
         * Looks for any of the given codes in the raw "packages" property using a regex. For
         * packages [{"code":"SOFT_CHECKIN"}] group 2 is SOFT_CHECKIN, which gives a match. A space
         * after the colon, or a code with a hyphen, is not matched in full.
         */
        private Boolean hasCodeFrom(final List<String> keys) {
            if (Utils.isEmpty(keys)) {
                return false;
            }

            final String json = properties().get("packages");
            if (Utils.isEmpty(json)) {
                return false;
            }

            // No JSON parsing here, if a code is found.. it's the right name
            boolean found = false;
            final Pattern pattern = Pattern.compile("(\"code\":)\"(\\w+)\"");
            final Matcher matcher = pattern.matcher(json);
            while (matcher.find()) {
                if (keys.contains(matcher.group(2))) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * Each state carries an integer code. fromValue looks the code up with a linear scan and gives
     * UNKNOWN when nothing holds it, for example fromValue(2).
     */
    public enum State {
        UNAUTHORIZED(0x0),
        AUTHORIZED(0x1),
        CHECKED_IN(0x3),
        INHOUSE(0x4),
        CHECKED_OUT(0x5),
        UNHANDLED_RESERVATION(0x6),
        PENDING_CHECKIN(0x7),
        PRE_CHECKED_IN(0x8),
        PENDING_CHECKOUT(0x9),
        UNKNOWN(0xA);

        private final int value;

        State(final int value) {
            this.value = value;
        }

        public static State fromValue(final int value) {
            for (final State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }

            return UNKNOWN;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * Path templates. The singular "/v3/reservation/" and the plural "/v3/reservations/" forms are
     * separate cache keys, so they must not be swapped. The private members are still reachable
     * from Reservation.
     */
    public static class Urls {
        private static final String URL_MY_RESERVATIONS = "/v3/reservations";
        private static final String URL_FIND_RESERVATIONS_BASE =
                "/v3/reservations?reference=%s&name_fragment=%s";
        private static final String URL_FIND_SHARED_RESERVATION_BASE =
                "/v3/accounts/%s/identities/%s/codes/%s";
        private static final String URL_CHECK_RESERVATION_TRANSACTION_BASE =
                "/v3/reservation/transaction/%s";
        private static final String URL_RESERVATIONS_BASE = "/v3/reservations/%s";
        private static final String URL_SIGNATURE_BASE = "/v3/reservations/%s/signature";
        private static final String URL_RESERVATION_BASE = "/v3/reservation/%s";
        private static final String URL_CHECK_MAKE_PAYMENT_BASE =
                "/v3/payment/make/poll/%s";
        private static final String URL_CHECK_REGISTER_PAYMENT_BASE =
                "/v3/payment/register/poll/%s";
        private static final String URL_REGISTER_TOKEN_BASE = "/v3/payment/%s";
        private static final String URL_KEYS_BASE = "/v3/keys/%s";
        private static final String URL_SITES_BASE = "/v3/sites/%s";
        private static final String URL_START_MAKE_PAYMENT =
                "/v3/payment/make/start";
        private static final String URL_START_REGISTER_PAYMENT_BASE =
                "/v3/payment/register/start";

        private Urls() {
        }

        /**
         * Locale.US keeps the formatting the same whatever the device locale is.
         */
        private static String getCheckReservationTransactiontUrl(final String transactionId) {
            return String.format(Locale.US, Reservation.Urls.URL_CHECK_RESERVATION_TRANSACTION_BASE, transactionId);
        }
    }

    /**
     * Values sent as the "action" member of request bodies.
     */
    public static class Actions {
        private static final String ACTION_ASSIGN_ROOM = "assign_room";
        private static final String ACTION_CHECKIN = "checkin";
        private static final String ACTION_CHECKOUT = "checkout";
        private static final String ACTION_CLAIM = "claim";
        private static final String ACTION_FETCH = "fetch";
        private static final String ACTION_FETCH_AVAILABLE_ROOMS = "fetch_available_rooms";
        private static final String ACTION_FETCH_ROOM_STATE = "fetch_room_state";
        private static final String ACTION_FIND = "find";
        private static final String ACTION_GET_FOLIO = "get_folio";
        private static final String ACTION_SHARE = "share";
        private static final String ACTION_UNASSIGN_ROOM = "unassign_room";
        private static final String ACTION_UNCLAIM = "unclaim";
        private static final String ACTION_UPDATE_PROFILES = "update_profiles";

        private Actions() {
        }
    }

    /**
     * JSON member names used when building request bodies.
     */
    public static class Labels {
        private static final String LABEL_EXTERNAL_REF = "external_reference";
        private static final String LABEL_INTERNAL_REF = "internal_reference";
        private static final String LABEL_NAME = "name";
        private static final String LABEL_PRIMARY_REFERENCE = "primary_reference";
        private static final String LABEL_ROOM_NUMBER = "room_number";
        private static final String LABEL_RESERVATION_ZUID = "reservation_zuid";
        private static final String LABEL_PAYMENT_ZUID = "payment_zuid";
        private static final String LABEL_PAYMENT_WINDOWS = "payment_windows";
        private static final String LABEL_WINDOW_NUMBER = "window_number";
        private static final String LABEL_SUM = "sum";
        private static final String LABEL_ROOM_PRODUCT_CODE = "preferred_product_code";
        private static final String LABEL_SHARE_TOKEN = "share_token";
        private static final String LABEL_ACTION = "action";
        private static final String LABEL_FIRST_NAME = "first_name";
        private static final String LABEL_LAST_NAME = "last_name";
        private static final String LABEL_CHECKIN_AT = "checkin_at";
        private static final String LABEL_CHECKOUT_AT = "checkout_at";
        private static final String LABEL_PAYMENT_TYPE = "payment_operation";
        private static final String LABEL_SIGNATURE = "signature";
        private static final String LABEL_PAYMENT_TOKEN = "token";
        private static final String LABEL_PRIMARY_GUEST = "primary_guest";
        private static final String LABEL_ADDITIONAL_GUESTS = "additional_guests";
        private static final String LABEL_DEPOSIT = "deposit";
        private static final String LABEL_SITE_ZUID = "site_zuid";
        private static final String LABEL_ISO_CURRENCY_CODE = "iso_currency_code";
        private static final String LABEL_PROPERTIES = "properties";
    }
}
