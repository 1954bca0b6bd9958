/*
 * Implements the DortanexManager facade on top of Source/Request objects, local key storage and
 * the process-wide KeyManager, and turns every outcome into a call on the caller's listener with
 * an ErrorType. Most fetches pick a network or local-store Request from the CachePolicy via
 * requestForCachePolicy. Reservation-by-transaction and find requests instead start a server
 * transaction and then poll its status on pollHandler, once a second, for up to 30 attempts. Key
 * fetches run one KeyManager synchronization at a time and report a concurrent call as
 * SERVICE_BUSY. SMS verification first normalizes the phone number with libphonenumber.
 */
package com.dortanex.sdk.domain;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Function;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.LogConstants;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.sdk.keystore.KeyManager;
import com.dortanex.zdk.CachePolicy;
import com.dortanex.zdk.Door;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.ZDKErrorType;
import com.dortanex.zdk.DortanexManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * API service.
 * <p>
 * This class communicates with the backend.
 * </p>
 */
public final class ZDKDortanexManager implements DortanexManager {

    private static final String TAG = "com.dortanex.sdk.domain.ZDKDortanexManager";

    /**
     * Delay in milliseconds between a status response and the next status check, so polling runs
     * no faster than one check per second per transaction.
     */
    private static final int POLL_INTERVAL_MS = 1000;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds this manager; that thread must have a Looper or construction throws. Every poll
     * is posted with its Transaction as the token, which lets one transaction's pending poll be
     * removed without touching the others.
     */
    private final Handler pollHandler = new Handler();
    /**
     * Highest attempt number allowed for both polling loops: attempts are numbered from 1, and a
     * request for attempt 31 ends the loop with a TIME_OUT_ERROR, so at most 30 status checks run
     * per transaction.
     */
    private static final int MAX_POLL_RES_ATTEMPTS = 10 * 3;
    private static final int MAX_POLL_KEYS_ATTEMPTS = 5 * 2;
    /**
     * Each KeySyncListener outcome clears every callback and message on this handler (token null),
     * so nothing queued here survives the end of a sync.
     */
    private final Handler fetchKeyHandler = new Handler();

    /**
     * KeyManager is a process-wide instance, so its state and context are shared by every
     * ZDKDortanexManager.
     */
    private final KeyManager keyManager = KeyManager.getInstance();

    /**
     * Each construction sets the context on the shared KeyManager, replacing the one set by any
     * earlier manager; fetchKeys later reads it back through keyManager.getContext() and hands it
     * to synchronize.
     */
    public ZDKDortanexManager(Context context) {
        keyManager.setContext(context);
    }

    /**
     * Returns at once; the result arrives through the listener. A null listener is allowed,
     * because both handlers check for it and then only log.
     */
    @Override
    public void fetchCustomerSites(CachePolicy cachePolicy, final OnFetchCustomerSitesListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_SITES " + cachePolicy);
        requestForCachePolicy(Site.getCustomerSites(), cachePolicy)
                .withErrorListener(throwable -> onCustomerSitesError(listener, throwable))
                .withSuccessListener(data -> onCustomerSitesData(listener, data));
    }

    /**
     * The configuration reaches the listener as a raw String, with no parsing here; errors become
     * CONNECTION_ERROR for an IOException and UKNOWN_ERROR otherwise.
     */
    @Override
    public void fetchQuariDexConfiguration(CachePolicy cachePolicy,
                                                    String siteZuid,
                                                    String offerZuid,
                                                    final OnFetchQuariDexConfigurationListener listener) {
        Log.i(TAG, "INFO_CALL_GUEST_REGISTRATION_CONFIGURATION " + cachePolicy);

        Source<String> source = Site.fetchQuariDexConfiguration(siteZuid, offerZuid);

        requestForCachePolicy(source, cachePolicy)
                .withErrorListener(throwable -> onGuestConfigurationError(listener, throwable))
                .withSuccessListener(data -> onGuestConfigurationData(listener, data));
    }

    /**
     * A synchronous lookup through ZDKDoor.getByZuid with no network request, so the result is
     * whatever that method returns, including null.
     */
    @Override
    public Door getDoorByZuid(String zuid) {
        Log.i(TAG, "INFO_CALL_GET_DOOR_BY_ZUID " + "Zuid: " + zuid);
        return ZDKDoor.getByZuid(zuid);
    }

    /**
     * Synchronous scan of every stored key; returns the first key, in storage order, that lists
     * doorReference among its door names, or null when none does.
     */
    @Override
    public com.dortanex.zdk.Key getKeyByDoorReference(String doorReference) {
        Log.i(TAG, "INFO_CALL_GET_KEY_BY_DOOR_REFERENCE " + "Reference: " + doorReference);
        // Returns null before touching key storage for any reference Utils.isEmpty rejects.
        if (Utils.isEmpty(doorReference)) {
            return null;
        }
        // Door names are compared with equals, so the match is exact and case-sensitive; if two
        // keys share a door name, the one stored first wins.
        List<Key.Data> keys = HelperLocator.keyStorage().getAllKeys();
        for (Key.Data key : keys) {
            final String[] doorNames = key.getDoorNames();
            for (String doorName : doorNames) {
                if (doorReference.equals(doorName)) return new ZDKKey(key);
            }
        }
        return null;
    }

    /**
     * Reads one key straight from storage by its path and wraps it in a ZDKKey; a key not in
     * storage yields null, with no network fallback.
     */
    @Override
    public com.dortanex.zdk.Key getKeyByZuid(String zuid) {
        Log.i(TAG, "INFO_CALL_GET_KEY_BY_ZUID Zuid: " + zuid);
        // The storage path is built from the zuid, so for zuid "abc" the lookup key is
        // "/v3/keys/abc".
        String keyPath = String.format("/v3/keys/%s", zuid);
        Key.Data key = HelperLocator.keyStorage().get(keyPath, Key.Data.class);
        return (key != null) ? new ZDKKey(key) : null;
    }

    /**
     * Builds a new list on each call with one ZDKKey per stored key, in storage order; an empty
     * store gives an empty list, never null.
     */
    @Override
    public List<com.dortanex.zdk.Key> getKeys() {
        List<Key.Data> keys = HelperLocator.keyStorage().getAllKeys();

        ArrayList<com.dortanex.zdk.Key> zdkKeys = new ArrayList<>();
        for (Key.Data key : keys) {
            zdkKeys.add(new ZDKKey(key));
        }

        return zdkKeys;
    }

    @Override
    public void fetchKeys(final OnFetchKeysListener listener) {
        // Starts the key fetch with an attempt count of 1.
        fetchKeys(listener, 1);
    }

    /**
     * The attempts value is only written to the log here; it does not limit or repeat the sync.
     */
    public void fetchKeys(final OnFetchKeysListener listener, final int attempts) {
        Log.i(TAG, "INFO_FETCH_KEYS_START | attempts: " + attempts);

        // Only one synchronization runs at a time: a second call while KeyManager reports a sync
        // in progress fails at once with SERVICE_BUSY, and the running sync reports only to its
        // own listener.
        if (keyManager.isSynchronizationOngoing()) {
            notifySyncAlreadyInProgress(listener);
            Log.i(TAG, "INFO_FETCH_KEYS_SYNC_REPEAT_CALL");
            return;
        } else {
            // The sync uses the context last stored on the shared KeyManager by a constructor; the
            // anonymous listener below is the only path by which this call's listener learns the
            // result.
            keyManager.synchronize(keyManager.getContext(), new KeyManager.KeySyncListener() {

                // Formats the errors for the log: one "Sync errors:" header, then each error's
                // toString on its own line.
                private String getString(java.util.List<KeyManager.SyncError> syncErrors) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Sync errors:");
                    for (KeyManager.SyncError error : syncErrors) {
                        sb.append("\n");
                        sb.append(error);
                    }
                    return sb.toString();
                }

                @Override
                public void onSyncFinished(Key.Data[] keys) {
                    Log.i(TAG, "INFO_FETCH_KEYS_SYNC_FINISHED");

                    // Pending handler work is cleared before the listener is told, so nothing
                    // queued on fetchKeyHandler runs after a finished sync.
                    fetchKeyHandler.removeCallbacksAndMessages(null);
                    notifyKeyFetchedSuccess(listener, keys);
                }

                @Override
                public void onSyncFailed(java.util.List<KeyManager.SyncError> errors) {
                    Log.w(TAG, "INFO_FETCH_KEYS_SYNC_FAILED\n" + getString(errors));

                    fetchKeyHandler.removeCallbacksAndMessages(null);
                    // Passes null keys, so notifyKeyFetchedFailed reports KEYSTORE_SYNC_ERROR with
                    // an empty key list.
                    notifyKeyFetchedFailed(listener, null, errors);
                }

                @Override
                public void onSyncIncomplete(Key.Data[] keys,
                                             java.util.List<KeyManager.SyncError> errors) {
                    // keys.length is read here, so this callback expects a non-null array.
                    Log.i(TAG, "INFO_FETCH_KEYS_SYNC_INCOMPLETE | keys: " + keys.length);

                    fetchKeyHandler.removeCallbacksAndMessages(null);
                    // Partial results travel with the errors: a non-empty array turns the reported
                    // error into KEYSTORE_SYNC_INCOMPLETE and hands the keys over.
                    notifyKeyFetchedFailed(listener, keys, errors);
                }
            });
        }
    }

    /**
     * Reports SERVICE_BUSY with an empty key list rather than null, and does nothing beyond
     * logging when the listener is null.
     */
    private void notifySyncAlreadyInProgress(final OnFetchKeysListener listener) {
        Log.i(TAG, "Sync already in progress");
        if (listener != null) {
            listener.onFetchKeysFailed(ZDKErrorType.SERVICE_BUSY,
                    new ArrayList<>());
        }
    }

    /**
     * Reads the reservation from the local store only. Stored data that comes back null is
     * reported as RESERVATION_NOT_FOUND, and a thrown error is mapped through
     * getErrorTypeFromThrowable.
     */
    private void fetchReservationFromCache(final String zuid,
                                           final OnFetchReservationListener listener) {
        Reservation.fetchReservation(zuid)
                .fromLocalStore()
                .withSuccessListener(data -> onCachedReservationData(listener, data))
                .withErrorListener(throwable -> onCachedReservationError(listener, throwable));
    }

    /**
     * Starts a server-side transaction rather than a plain GET; a successful start hands the
     * Transaction to onNetworkTransaction, which polls for the result.
     */
    private void fetchReservationFromNetwork(String zuid,
                                             OnFetchReservationListener listener) {
        Reservation.startFetchReservationAsynch(zuid)
                .withSuccessListener(transaction -> onNetworkTransaction(listener, transaction))
                .withErrorListener(throwable -> onNetworkReservationError(listener, throwable));
    }

    /**
     * Each policy chains the local-store and network reads by hand, with wrapper listeners that
     * decide whether to fall back. The network leg uses getReservationFromNetwork, a plain network
     * Request, not the polling transaction. A null cachePolicy makes the enum switch throw
     * NullPointerException.
     */
    @Override
    public void fetchReservation(CachePolicy cachePolicy, final String zuid,
                                 final OnFetchReservationListener fetchReservationListener) {
        Log.i(TAG,
                "INFO_CALL_GET_RESERVATION_BY_ID " + "Reservation: " + zuid + ", " + cachePolicy);
        switch (cachePolicy) {
            case CACHED_ELSE_NETWORKED:
                // Cache first: any cache failure, including data that came back null, starts the
                // network read, and only the network result reaches the caller's listener.
                fetchReservationFromCache(zuid, new OnFetchReservationListener() {
                    @Override
                    public void onFetchReservationFinished(com.dortanex.zdk.Reservation reservation) {
                        notifyFetchReservationSuccess(fetchReservationListener, reservation);
                    }

                    @Override
                    public void onFetchReservationFailed(ErrorType errorType) {
                        // The cache failure's ErrorType is dropped here; the caller sees only the
                        // network outcome.
                        getReservationFromNetwork(zuid, fetchReservationListener);
                    }
                });
                break;
            case NETWORK_ONLY:
                getReservationFromNetwork(zuid, fetchReservationListener);
                break;
            case NETWORK_ELSE_CACHED:
                final OnFetchReservationListener finalOuter = fetchReservationListener;
                // Network first: any network failure falls back to the local store with the
                // caller's own listener, so a cache miss then surfaces as RESERVATION_NOT_FOUND or
                // the mapped cache error.
                getReservationFromNetwork(zuid, new OnFetchReservationListener() {
                    @Override
                    public void onFetchReservationFinished(com.dortanex.zdk.Reservation reservation) {
                        notifyFetchReservationSuccess(finalOuter, reservation);
                    }

                    @Override
                    public void onFetchReservationFailed(ErrorType errorType) {
                        fetchReservationFromCache(zuid, finalOuter);
                    }
                });
                break;
            case CACHED_ONLY:
            // CACHED_ONLY and any other enum value read the local store alone.
            default:
                fetchReservationFromCache(zuid, fetchReservationListener);
                break;
        }
    }
    
    /**
     * Same flow as fetchQuariDexConfiguration, built on a different Site source and listener type.
     */
    @Override
    public void fetchReservationFindConfiguration(CachePolicy cachePolicy,
                                                  String siteZuid,
                                                  String offerZuid,
                                                  final OnFetchReservationFindConfigurationListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_RESERVATION_FIND_CONFIGURATION " + cachePolicy);

        Source<String> source = Site.fetchReservationFindConfiguration(siteZuid, offerZuid);

        requestForCachePolicy(source, cachePolicy)
                .withErrorListener(throwable -> onReservationFindConfigError(listener, throwable))
                .withSuccessListener(data -> onReservationFindConfigData(listener, data));
    }

    /**
     * Bundles that carry no reservation are left out of the list the listener receives, and each
     * kept reservation gets its bundle's main offer as room info.
     */
    @Override
    public void fetchReservations(CachePolicy cachePolicy, final OnFetchReservationsListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_RESERVATIONS " + cachePolicy);
        Source<Reservation.DataBundle[]> source = Reservation.getMyReservations();
        requestForCachePolicy(source, cachePolicy)
                .withErrorListener(throwable -> onReservationsError(listener, throwable))
                .withSuccessListener(bundle -> onReservationBundles(listener, bundle));
    }

    /**
     * Site.Data reaches the listener as the public Site type unchanged, without the wrapper
     * objects used for reservations and keys.
     */
    @Override
    public void fetchSite(CachePolicy cachePolicy, String siteZuid, final OnFetchSiteListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_SITE " + cachePolicy);
        Source<Site.Data> source = Site.getSite(siteZuid);
        requestForCachePolicy(source, cachePolicy)
                .withErrorListener(throwable -> onSiteError(listener, throwable))
                .withSuccessListener(data -> onSiteData(listener, data));
    }

    @Override
    public void fetchSites(CachePolicy cachePolicy, final OnFetchSitesListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_SITES " + cachePolicy);
        Source<Site.Data[]> source = Site.getSites();
        requestForCachePolicy(source, cachePolicy)
                .withErrorListener(throwable -> onSitesError(listener, throwable))
                .withSuccessListener(dataBundles -> onSitesData(listener, dataBundles));
    }

    /**
     * The result comes from a network transaction, not the cache, and success is reported only
     * after reservation.claimKey with the given token succeeds. fetchSharedListener is called
     * without a null check, so callers must pass one.
     */
    @Override
    public void fetchSharedReservation(String zuid, final String token,
                                       final OnFetchReservationListener fetchSharedListener) {
        fetchUpdatedReservation(zuid, new OnFetchReservationListener() {
            @Override
            public void onFetchReservationFinished(final com.dortanex.zdk.Reservation reservation) {
                // A null reservation, or a failed claim, goes to
                // fetchSharedListener.onFetchReservationFailed, so the shared fetch has a single
                // failure channel.
                if (reservation != null) {
                    reservation.claimKey(token, new com.dortanex.zdk.Reservation.OnReservationKeyClaimListener() {
                        @Override
                        public void onReservationKeyClaimFailed(ErrorType errorType) {
                            fetchSharedListener.onFetchReservationFailed(errorType);
                        }

                        @Override
                        public void onReservationKeyClaimed() {
                            fetchSharedListener.onFetchReservationFinished(reservation);
                        }
                    });
                } else {
                    ErrorType errorType =
                            ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(),
                                    "Couldn't fetch reservation.");
                    fetchSharedListener.onFetchReservationFailed(errorType);
                }
            }

            @Override
            public void onFetchReservationFailed(ErrorType errorType) {
                fetchSharedListener.onFetchReservationFailed(errorType);
            }
        });
    }

    /**
     * Always uses the network transaction path and ignores any cached copy; the listener receives
     * the first reservation the transaction returns.
     */
    @Override
    public void fetchUpdatedReservation(String zuid, OnFetchReservationListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_RESERVATION_BY_ID " + "Reservation: " + zuid);

        fetchReservationFromNetwork(zuid, listener);
    }

    /**
     * Starts a find transaction with the map from params.getParameters(); when the start fails,
     * the error goes to the listener without any polling.
     */
    @Override
    public void findReservations(FindParameters params,
                                 final OnFindReservationsListener listener) {
        Log.i(TAG, "INFO_CALL_FIND_RESERVATION");
        Reservation.startFindReservationsAsynch(params.getParameters())
                .withErrorListener(throwable -> onFindReservationsError(listener, throwable))
                .withSuccessListener(transaction -> onFindReservationsTransaction(listener, transaction));
    }

    /**
     * Fills the parameters without a site zuid, so the search is not scoped to one site unless
     * findReservations adds a default.
     */
    @Override
    public void findReservationsWithConfirmationReference(String firstName, 
                                                          String lastName,
                                                          String confirmationReference,
                                                          Date checkinDate,
                                                          Date checkoutDate,
                                                          OnFindReservationsListener listener) {
        DortanexManager.FindParameters params = new DortanexManager.FindParameters();
        params.setFirstName(firstName)
                .setLastName(lastName)
                .setConfirmatonReference(confirmationReference)
                .setCheckinDate(checkinDate)
                .setCheckoutDate(checkoutDate);
        
        findReservations(params, listener);
    }

    /**
     * Identical to the overload above, except that the site zuid is also set on the parameters.
     */
    @Override
    public void findReservationsWithConfirmationReference(String siteZuid, 
                                                          String firstName,
                                                          String lastName,
                                                          String confirmationReference, 
                                                          Date checkinDate, 
                                                          Date checkoutDate,
                                                          OnFindReservationsListener listener) {
        DortanexManager.FindParameters params = new DortanexManager.FindParameters();
        params.setSiteZuid(siteZuid)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setConfirmatonReference(confirmationReference)
                .setCheckinDate(checkinDate)
                .setCheckoutDate(checkoutDate);
        
        findReservations(params, listener);
    }

    /**
     * Uses the PMS reference with no check-in or check-out dates.
     */
    @Override
    public void findReservationsWithPMSReference(String siteZuid, 
                                                 String firstName,
                                                 String lastName,
                                                 String pmsReference,
                                                 OnFindReservationsListener listener) {
        DortanexManager.FindParameters params = new DortanexManager.FindParameters();
        params.setFirstName(firstName)
                .setLastName(lastName)
                .setPMSReference(pmsReference)
                .setSiteZuid(siteZuid);

        findReservations(params, listener);
    }

    /**
     * Passes straight through to Offer, which handles the listener; no logging or error mapping
     * happens here, and the same is true of the three offer methods below.
     */
    @Override
    public void getAllOffers(com.dortanex.zdk.Reservation reservation, OnAllOffersFetchListener listener) {
        Offer.getAllOffers(reservation, listener);
    }

    @Override
    public void getCustomerOffers(final OnOffersFetchListener listener) {
        Offer.getCustomerOffers(listener);
    }

    @Override
    public void getReservationOffers(com.dortanex.zdk.Reservation reservation, final OnOffersFetchListener listener) {
        Offer.getReservationOffers(reservation, listener);
    }

    @Override
    public void getSiteOffers(com.dortanex.zdk.Site site, final OnOffersFetchListener listener) {
        Offer.getSiteOffers(site, listener);
    }

    /**
     * An unparseable or invalid number fails at once with INVALID_PHONE_NUMBER, and no request is
     * made. Otherwise the normalized "+<country code><national number>" form is what is sent for
     * validation.
     */
    @Override
    public void requestSMSChallenge(final String phone, final OnPhoneVerificationListener listener) {
        final String parsedPhone = parsePhoneNumber(phone);
        if (parsedPhone == null) {
            listener.OnPhoneVerificationFailed(ZDKErrorType.registerError(
                    ZDKErrorType.INVALID_PHONE_NUMBER.getCode(),
                    ZDKErrorType.INVALID_PHONE_NUMBER.getMessage()));
            return;
        }

        Account.validatePhone(parsedPhone)
                .withSuccessListener(data -> onSmsChallengeSuccess(listener, data))
                .withErrorListener(throwable -> onSmsChallengeError(listener, throwable));
    }

    /**
     * Sends the token for the given device zuid. The listener gets onPushTokenSentSuccess or
     * onPushTokenSentFailed, with no ErrorType in either case.
     */
    @Override
    public void updatePushToken(final String token, String deviceZuid,
                                final OnPushTokenSentListener listener) {
        Request<Void> s = Device.updateDevice(deviceZuid, token);
        s.withSuccessListener(data -> onPushTokenSent(token, listener, data))
                .withErrorListener(throwable -> onPushTokenError(listener, throwable));
    }

    /**
     * Returns whatever Device.getDeviceId yields, with no network call.
     */
    @Override
    public String getDeviceZuid() {
        return Device.getDeviceId();
    }

    /**
     * The server answers with a Boolean: true means the code matched, false becomes
     * INVALID_RESPONSE_CODE, and a request error is mapped through getErrorTypeFromThrowable.
     */
    @Override
    public void verifyPhone(String code, final OnPhoneVerificationListener listener) {
        Account.validateCode(code)
                .withSuccessListener(data -> onVerifyPhoneResult(listener, data))
                .withErrorListener(throwable -> onVerifyPhoneError(listener, throwable));
    }

    /**
     * The cachePolicy argument is not consulted: this overload runs the same KeyManager sync as
     * fetchKeys(listener).
     */
    @Override
    public void fetchKeys(final CachePolicy cachePolicy, OnFetchKeysListener listener) {
        fetchKeys(listener, 1);
    }

    /**
     * IOException and its subclasses map to CONNECTION_ERROR; anything else, including a null
     * throwable (instanceof is false), maps to UKNOWN_ERROR.
     */
    private ErrorType getErrorTypeFromThrowable(Throwable t) {
        if (t instanceof IOException) {
            return ZDKErrorType.CONNECTION_ERROR;
        }
        return ZDKErrorType.UKNOWN_ERROR;
    }

    /**
     * A plain network-only GET of the reservation, used by the fallback chains in
     * fetchReservation. Every failure becomes RESERVATION_NOT_FOUND whatever its cause, so a
     * connection error is not reported as CONNECTION_ERROR here.
     */
    private void getReservationFromNetwork(String zuid,
                                           OnFetchReservationListener listener) {
        Source<Reservation.Data> source = Reservation.getReservation(zuid);
        requestForCachePolicy(source, CachePolicy.NETWORK_ONLY)
                .withErrorListener(throwable -> onNetworkReservationFailed(listener, throwable))
                .withSuccessListener(data -> onNetworkReservationData(listener, data));
    }

    /**
     * Example: three bundles where the second has no reservation give a list of two
     * ZDKReservations, in the original order, each given its own bundle's main offer as room info.
     */
    private List<com.dortanex.zdk.Reservation> getReservationsFromBundleResult(Reservation.DataBundle[] dataBundles) {
        final List<com.dortanex.zdk.Reservation> result = new ArrayList<>();
        for (Reservation.DataBundle dataBundle : dataBundles) {
            if (dataBundle.reservation() != null) {
                final ZDKReservation reservation = new ZDKReservation(dataBundle.reservation());
                reservation.setRoomInfo(dataBundle.mainOffer());
                result.add(reservation);
            }
        }
        return result;
    }

    /**
     * Wraps every reservation one to one, with no null filtering and no room info, unlike the
     * bundle variant above.
     */
    private List<com.dortanex.zdk.Reservation> getReservationsFromResult(Reservation.Data[] reservations) {
        final List<com.dortanex.zdk.Reservation> result = new ArrayList<>();
        for (Reservation.Data reservation : reservations) {
            result.add(new ZDKReservation(reservation));
        }
        return result;
    }

    /**
     * The null branch matters for CACHED_ELSE_NETWORKED: a cache read that succeeds with null data
     * still counts as a failure, so the network fallback runs.
     */
    private Boolean onCachedReservationData(final OnFetchReservationListener listener,
                                            Reservation.Data data) {
        if (data != null) {
            notifyFetchReservationSuccess(listener, new ZDKReservation(data));
        } else {
            ErrorType errorType =
                    ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(),
                            "Couldn't fetch reservation.");
            notifyFetchReservationFailed(listener, errorType);
        }
        return false;
    }

    /**
     * Returns false, as every Request callback in this class does.
     */
    private Boolean onCachedReservationError(final OnFetchReservationListener listener,
                                             Throwable throwable) {
        notifyFetchReservationFailed(listener, getErrorTypeFromThrowable(throwable));
        return false;
    }

    /**
     * Adapts the listener into two Functions so the polling code never touches the listener type
     * directly. onReservation keeps only the first reservation of the result, and a null or empty
     * result is reported as RESERVATION_NOT_FOUND.
     */
    private Boolean onNetworkTransaction(final OnFetchReservationListener listener,
                                         Transaction transaction) {
        Function<List<com.dortanex.zdk.Reservation>, Void> onReservation =
                new Function<List<com.dortanex.zdk.Reservation>, Void>() {
            @Override
            public Void apply(List<com.dortanex.zdk.Reservation> input) {
                if (Utils.notEmpty(input)) {
                    notifyFetchReservationSuccess(listener, input.get(0));
                } else {
                    ErrorType errorType =
                            ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(),
                                    "Couldn't fetch reservation.");
                    notifyFetchReservationFailed(listener, errorType);
                }
                return null;
            }
        };

        Function<ErrorType, Void> onReservationFailure = new Function<ErrorType, Void>() {
            @Override
            public Void apply(ErrorType input) {
                notifyFetchReservationFailed(listener, input);
                return null;
            }
        };

        // Polling starts at attempt 1; the first status check runs POLL_INTERVAL_MS after this
        // call, not at once.
        pollForReservationTransactionResult(1, transaction, onReservation, onReservationFailure);
        return false;
    }

    /**
     * Failure to start the transaction is always reported as RESERVATION_NOT_FOUND; the throwable
     * is not inspected.
     */
    private Boolean onNetworkReservationError(final OnFetchReservationListener listener,
                                              Throwable throwable) {

        ErrorType errorType =
                ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(),
                        "Couldn't fetch reservation.");
        notifyFetchReservationFailed(listener, errorType);
        return false;
    }

    private Boolean onNetworkReservationFailed(final OnFetchReservationListener listener,
                                               Throwable throwable) {
        ErrorType errorType =
                ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(),
                        "Couldn't fetch reservation.");
        notifyFetchReservationFailed(listener, errorType);
        return false;
    }

    /**
     * Wraps the fetched data in a ZDKReservation with no null check, unlike the cached path.
     */
    private Boolean onNetworkReservationData(final OnFetchReservationListener listener,
                                             Reservation.Data data) {
        notifyFetchReservationSuccess(listener, new ZDKReservation(data));
        return false;
    }

    private Boolean onReservationsError(OnFetchReservationsListener listener, Throwable throwable) {
        notifyFetchReservationsFailed(listener, throwable);
        return false;
    }

    /**
     * The bundle array is filtered and wrapped before delivery, so the listener never sees a
     * bundle without a reservation.
     */
    private Boolean onReservationBundles(OnFetchReservationsListener listener,
                                         Reservation.DataBundle[] dataBundles) {
        notifyFetchReservationsSuccess(listener, getReservationsFromBundleResult(dataBundles));
        return false;
    }

    private Boolean onSiteError(OnFetchSiteListener listener, Throwable throwable) {
        notifyFetchSiteFailed(listener, throwable);
        return false;
    }

    private Boolean onSiteData(OnFetchSiteListener listener,
                               Site.Data dataBundle) {
        notifyFetchSiteSuccess(listener, dataBundle);
        return false;
    }

    private Boolean onSitesError(OnFetchSitesListener listener, Throwable throwable) {
        notifyFetchSitesFailed(listener, throwable);
        return false;
    }

    private Boolean onSitesData(OnFetchSitesListener listener,
                                Site.Data[] dataBundles) {
        notifyFetchSitesSuccess(listener, dataBundles);
        return false;
    }

    private Boolean onFindReservationsError(final OnFindReservationsListener listener,
                                            Throwable throwable) {
        notifyFindReservationsFailed(listener, throwable);
        return false;
    }

    /**
     * Polling starts at attempt 1 on the shared pollHandler, keyed by this transaction.
     */
    private Boolean onFindReservationsTransaction(final OnFindReservationsListener listener,
                                                  Transaction transaction) {
        pollForFindReservationResults(1, transaction, listener);
        return false;
    }

    /**
     * A single failed status check ends the whole find poll: the transaction's pending posts are
     * removed and the error is mapped, with no retry on a later attempt.
     */
    private Boolean onFindPollError(final OnFindReservationsListener listener,
                                    final Transaction transaction, Throwable throwable) {
        pollHandler.removeCallbacksAndMessages(transaction);
        notifyFindReservationsFailed(listener, getErrorTypeFromThrowable(throwable));
        return false;
    }

    /**
     * Runs one status check for the find transaction. The response either ends the poll or
     * schedules the next attempt through pollForFindReservationResults.
     */
    private void startFindReservationsPoll(final Transaction transaction,
                                           final OnFindReservationsListener listener,
                                           final int attempts) {
        Source<Reservation.AsyncReservationsTransactionResponseBody> resultSource =
                Reservation.checkAsynchTransactionResponse(transaction);
        resultSource.fromNetwork()
                .withErrorListener(throwable -> onFindPollError(listener, transaction, throwable))
                .withSuccessListener(body -> {
                    // isDone is checked before isSuccess: a finished transaction always stops
                    // polling, and only then is success or failure decided.
                    if (body.info().isDone()) {
                        pollHandler.removeCallbacksAndMessages(transaction);
                        if (body.info().isSuccess()) {
                            Reservation.Data[] reservations = body.reservations();
                            notifyFindReservationsSuccess(listener, getReservationsFromResult(reservations));
                        } else {
                            // A failed transaction reports the server's own code and message
                            // through ZDKErrorType.registerError, not a local error type.
                            notifyFindReservationsFailed(listener,
                                    ZDKErrorType.registerError(body.info().getCode(), body.info().getMessage()));
                        }
                    } else {
                        // Not finished yet: asks for attempt + 1, so after the 30th unfinished
                        // response the loop ends with TIME_OUT_ERROR.
                        pollForFindReservationResults(attempts + 1, transaction, listener);
                    }
                    return false;
                });
    }

    /**
     * Either ends with a time-out, or posts one delayed status check keyed by the transaction;
     * each response schedules at most the next one, so only one check per transaction is queued at
     * a time.
     */
    private void pollForFindReservationResults(final int attempt,
                                               final Transaction transaction,
                                               final OnFindReservationsListener listener) {
        if (attempt > MAX_POLL_RES_ATTEMPTS) {
            // Clearing the shared pollHandler for this transaction drops only its own pending
            // poll; polls for other transactions started by this manager keep running.
            pollHandler.removeCallbacksAndMessages(transaction);

            ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum find reservations poll attempts.");
            notifyFindReservationsFailed(listener, errorType);
        } else {
            // postAtTime with the transaction as token lets
            // removeCallbacksAndMessages(transaction) cancel just this poll; the run time is
            // uptime-based, so time spent in deep sleep does not count toward the delay.
            pollHandler.postAtTime(new Runnable() {
                public void run() {
                    startFindReservationsPoll(transaction, listener, attempt);
                }
            }, transaction, SystemClock.uptimeMillis() + POLL_INTERVAL_MS);
        }
    }

    /**
     * Handles one status response for the reservation-fetch transaction. It mirrors the find poll,
     * but delivers through the two Functions built in onNetworkTransaction.
     */
    private Boolean onReservationPollBody(final int attempts,
                                          final Transaction transaction,
                                          final Function<List<com.dortanex.zdk.Reservation>, Void> onReservation,
                                          final Function<ErrorType, Void> onReservationFailString,
                                          Reservation.AsyncReservationsTransactionResponseBody body) {
        // An unfinished transaction schedules the next attempt and returns before any callback
        // fires, so the Functions run exactly once per poll chain.
        if (!body.info().isDone()) {
            pollForReservationTransactionResult(attempts + 1, transaction, onReservation,
                    onReservationFailString);
            return false;
        }

        if (body.info().isSuccess()) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onReservation.apply(getReservationsFromResult(body.reservations()));
        } else {
            pollHandler.removeCallbacksAndMessages(transaction);
            onReservationFailString.apply(ZDKErrorType.registerError(body.info().getCode(),
                    body.info().getMessage()));
        }
        return false;
    }

    /**
     * Handles a status check that failed outright: pending posts for the transaction are removed
     * and the error is mapped as CONNECTION_ERROR or UKNOWN_ERROR, with no retry.
     */
    private Boolean onPollTimeout(final Function<ErrorType, Void> onReservationFailString,
                                  final Transaction transaction, Throwable throwable) {
        pollHandler.removeCallbacksAndMessages(transaction);
        onReservationFailString.apply(getErrorTypeFromThrowable(throwable));
        return false;
    }

    /**
     * Runs one network status check for the reservation transaction; the attempt number travels
     * along so the body handler can request attempt + 1.
     */
    private void startReservationPoll(final Transaction transaction,
                                      final Function<List<com.dortanex.zdk.Reservation>, Void> onReservation,
                                      final int attempts,
                                      final Function<ErrorType, Void> onReservationFailString) {
        Source<Reservation.AsyncReservationsTransactionResponseBody> resultSource =
                Reservation.checkAsynchTransactionResponse(transaction);
        resultSource.fromNetwork()
                .withErrorListener(throwable -> onPollTimeout(onReservationFailString, transaction, throwable))
                .withSuccessListener(body -> onReservationPollBody(attempts, transaction, onReservation, onReservationFailString, body));
    }

    /**
     * Same scheme as pollForFindReservationResults, with the same 30-attempt limit, but it posts a
     * PollRunnable and reports through the failure Function. Example: attempt 30 that is still
     * unfinished asks for 31, which exceeds the limit and produces "Reached maximum poll
     * attempts."
     */
    private void pollForReservationTransactionResult(final int attempt,
                                                     final Transaction transaction,
                                                     final Function<List<com.dortanex.zdk.Reservation>, Void> onReservation,
                                                     final Function<ErrorType, Void> onReservationFailString) {
        if (attempt > MAX_POLL_RES_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onReservationFailString.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum poll attempts."));
        } else {
            pollHandler.postAtTime(new PollRunnable(transaction,
                    onReservationFailString,
                    attempt,
                    onReservation),
                    transaction,
                    SystemClock.uptimeMillis() + POLL_INTERVAL_MS);
        }
    }

    /**
     * The SMS challenge endpoint returns no body (Void), so any success counts as a sent
     * challenge.
     */
    private Boolean onSmsChallengeSuccess(OnPhoneVerificationListener listener, Void data) {
        listener.OnPhoneVerificationSuccess();
        return false;
    }

    private Boolean onPushTokenError(OnPushTokenSentListener listener, Throwable throwable) {
        listener.onPushTokenSentFailed();
        Log.e(TAG, "Error sending token to server... ");
        return false;
    }

    /**
     * Maps each CachePolicy to the matching Source read. Any unlisted value falls back to network
     * then local store, and a null policy throws NullPointerException from the enum switch.
     */
    private <T> Request<T> requestForCachePolicy(Source<T> source,
                                                 CachePolicy cachePolicy) {
        switch (cachePolicy) {
            case NETWORK_ONLY:
                return source.fromNetwork();
            case NETWORK_ELSE_CACHED:
                return source.fromNetworkFallbackToLocalStore();
            case CACHED_ELSE_NETWORKED:
                return source.fromLocalStoreFallbackToNetwork();
            case CACHED_ONLY:
                return source.fromLocalStore();
            default:
                return source.fromNetworkFallbackToLocalStore();
        }
    }

    /**
     * Returns false, as every Request callback in this class does.
     */
    private Boolean onPushTokenSent(String token, OnPushTokenSentListener listener, Void data) {
        Log.i(TAG, "Token sent to server: " + token);
        listener.onPushTokenSentSuccess();
        return false;
    }

    /**
     * smsMatched is unboxed by the if, so the Request must deliver a non-null Boolean.
     */
    private Boolean onVerifyPhoneResult(OnPhoneVerificationListener
                                                listener, Boolean smsMatched) {
        if (smsMatched) {
            listener.OnPhoneVerificationSuccess();
        } else {
            listener.OnPhoneVerificationFailed(
                    ZDKErrorType.registerError(ZDKErrorType.INVALID_RESPONSE_CODE.getCode(),
                            ZDKErrorType.INVALID_RESPONSE_CODE.getMessage()));
        }
        return false;
    }

    private Boolean onVerifyPhoneError(OnPhoneVerificationListener
                                               listener, Throwable throwable) {
        listener.OnPhoneVerificationFailed(getErrorTypeFromThrowable(throwable));
        return false;
    }

    private Boolean onSmsChallengeError(OnPhoneVerificationListener
                                                listener, Throwable throwable) {
        listener.OnPhoneVerificationFailed(getErrorTypeFromThrowable(throwable));
        return false;
    }

    /**
     * The throwable is logged with its stack trace before the listener is told; a null listener
     * only logs.
     */
    private Boolean onCustomerSitesError(OnFetchCustomerSitesListener listener,
                                         Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType)
                + " Find customer sites failed", throwable);
        if (listener != null) {
            listener.onFetchCustomerSitesFailed(getErrorTypeFromThrowable(throwable));
        }
        return false;
    }

    /**
     * Static because it uses nothing from the instance; the data reaches the listener as
     * CustomerSites.Data without wrapping.
     */
    private static Boolean onCustomerSitesData(OnFetchCustomerSitesListener
                                                       listener, CustomerSites.Data data) {
        Log.i(TAG, "INFO_DID_FETCH_SITES");
        if (listener != null) {
            listener.onFetchCustomerSitesFinished(data);
        }
        return false;
    }

    private Boolean onGuestConfigurationError(OnFetchQuariDexConfigurationListener
                                                       listener, Throwable throwable) {
        notifyFetchQuariDexConfigurationFailed(listener, throwable);
        return false;
    }

    private Boolean onGuestConfigurationData(OnFetchQuariDexConfigurationListener
                                                       listener, String templateString) {
        notifyFetchQuariDexConfigurationSuccess(listener, templateString);
        return false;
    }
    
    private Boolean onReservationFindConfigError(OnFetchReservationFindConfigurationListener
                                                       listener, Throwable throwable) {
        notifyFetchReservationFindConfigurationFailed(listener, throwable);
        return false;
    }

    private Boolean onReservationFindConfigData(OnFetchReservationFindConfigurationListener
                                                       listener, String templateString) {
        notifyFetchReservationFindConfigurationSuccess(listener, templateString);
        return false;
    }

    /**
     * Each notify helper below follows one pattern: log first, then call the listener only when it
     * is non-null, so a missing listener never throws.
     */
    private void notifyFetchQuariDexConfigurationFailed(OnFetchQuariDexConfigurationListener
                                                                         listener,
                                                                 Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType)
                + " Fetch guest registration configuration failed", throwable);
        if (listener != null) {
            listener.onFetchQuariDexConfigurationFailed(errorType);
        }
    }

    private void notifyFetchQuariDexConfigurationSuccess(OnFetchQuariDexConfigurationListener
                                                                          listener,
                                                                  String templateString) {
        Log.i(TAG, "INFO_DID_FETCH_GUEST_REGISTRATION_CONFIGURATION");
        if (listener != null) {
            listener.onFetchQuariDexConfigurationFinished(templateString);
        }
    }

    private void notifyFetchReservationFindConfigurationFailed(OnFetchReservationFindConfigurationListener
                                                                         listener,
                                                                 Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType)
                + " Fetch reservation find configuration failed", throwable);
        if (listener != null) {
            listener.onFetchReservationFindConfigurationFailed(errorType);
        }
    }

    private void notifyFetchReservationFindConfigurationSuccess(OnFetchReservationFindConfigurationListener
                                                                          listener,
                                                                  String templateString) {
        Log.i(TAG, "INFO_DID_FETCH_RESERVATION_FIND_CONFIGURATION");
        if (listener != null) {
            listener.onFetchReservationFindConfigurationFinished(templateString);
        }
    }
    
    /**
     * Unlike the Throwable variants, this one receives an already-mapped ErrorType, so no stack
     * trace is logged.
     */
    private void notifyFetchReservationFailed(OnFetchReservationListener listener,
                                              ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Fetch reservation failed");
        if (listener != null) {
            listener.onFetchReservationFailed(errorType);
        }
    }

    /**
     * reservation.getZuid() is read for the log before the listener check, so a null reservation
     * throws even when the listener is null.
     */
    private void notifyFetchReservationSuccess(OnFetchReservationListener listener,
                                               com.dortanex.zdk.Reservation reservation) {
        Log.i(TAG, "INFO_DID_FETCH_RESERVATION_BY_ID Reservation: " + reservation.getZuid());
        if (listener != null) {
            listener.onFetchReservationFinished(reservation);
        }
    }

    private void notifyFetchReservationsFailed(OnFetchReservationsListener listener,
                                               Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Fetch reservations failed",
                throwable);
        if (listener != null) {
            listener.onFetchReservationsFailed(errorType);
        }
    }

    private void notifyFetchReservationsSuccess(OnFetchReservationsListener listener,
                                                List<com.dortanex.zdk.Reservation> reservations) {
        Log.i(TAG, "INFO_DID_FETCH_RESERVATIONS");
        if (listener != null) {
            listener.onFetchReservationsFinished(reservations);
        }
    }

    private void notifyFetchSiteFailed(OnFetchSiteListener listener, Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Fetch site failed", throwable);
        if (listener != null) {
            listener.onFetchSiteFailed(errorType);
        }
    }

    private void notifyFetchSiteSuccess(OnFetchSiteListener listener, com.dortanex.zdk.Site site) {
        Log.i(TAG, "INFO_DID_FETCH_SITE");
        if (listener != null) {
            listener.onFetchSiteFinished(site);
        }
    }

    private void notifyFetchSitesFailed(OnFetchSitesListener listener, Throwable throwable) {
        final ErrorType errorType = getErrorTypeFromThrowable(throwable);
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Fetch sites failed", throwable);
        if (listener != null) {
            listener.onFetchSitesFailed(errorType);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so the listener cannot add or
     * remove sites.
     */
    private void notifyFetchSitesSuccess(OnFetchSitesListener listener,
                                         Site.Data[] dataBundles) {
        Log.i(TAG, "INFO_DID_FETCH_SITES");
        if (listener != null) {
            listener.onFetchSitesFinished(Arrays.asList(dataBundles));
        }
    }

    private void notifyFindReservationsFailed(OnFindReservationsListener listener,
                                              ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Find reservations failed");
        if (listener != null) {
            listener.onFindReservationsFailed(errorType);
        }
    }

    /**
     * Maps the throwable the same way as the other helpers, but logs nothing, unlike the ErrorType
     * overload above.
     */
    private void notifyFindReservationsFailed(OnFindReservationsListener listener,
                                              Throwable throwable) {
        throwable.getMessage();
        if (listener != null) {
            listener.onFindReservationsFailed(getErrorTypeFromThrowable(throwable));
        }
    }

    private void notifyFindReservationsSuccess(OnFindReservationsListener listener,
                                               List<com.dortanex.zdk.Reservation> bundles) {
        Log.i(TAG, "INFO_DID_FIND_RESERVATION");
        if (listener != null) {
            listener.onFindReservationsFinished(bundles);
        }
    }

    /**
     * syncErrors.toString() is called unconditionally, so a non-null error list is required even
     * when no listener is set. The same text serves as the log line and as the registered error's
     * message.
     */
    private void notifyKeyFetchedFailed(OnFetchKeysListener listener,
                                        Key.Data[] keyDatas,
                                        List<KeyManager.SyncError> syncErrors) {
        StringBuilder sb = new StringBuilder();
        sb.append("Sync errors, ");
        sb.append(syncErrors.toString());
        Log.e(TAG, sb.toString());

        if (listener != null) {
            ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.KEYSTORE_SYNC_ERROR.name(),
                    sb.toString());
            ArrayList<com.dortanex.zdk.Key> keys = new ArrayList<>();
            // A non-empty keyDatas array turns the result into KEYSTORE_SYNC_INCOMPLETE with those
            // keys; a null or empty array keeps KEYSTORE_SYNC_ERROR with an empty list.
            if (Utils.notEmpty(keyDatas)) {
                for (Key.Data keyData : keyDatas) {
                    keys.add(new ZDKKey(keyData));
                }
                errorType = ZDKErrorType.KEYSTORE_SYNC_INCOMPLETE;
            }
            listener.onFetchKeysFailed(errorType, keys);
        }
    }

    /**
     * Null or empty key data still counts as success and delivers an empty list, so a sync that
     * found no keys is not an error.
     */
    private void notifyKeyFetchedSuccess(OnFetchKeysListener listener,
                                         Key.Data[] keyDatas) {
        if (Utils.notEmpty(keyDatas)) {
            Log.i(TAG, "INFO_FETCH_KEYS_FINISHED" + " - Number of keys: " + keyDatas.length);
        } else {
            Log.i(TAG, "INFO_FETCH_KEYS_FINISHED" + " - No keys");
        }
        if (listener != null) {
            ArrayList<com.dortanex.zdk.Key> keys = new ArrayList<>();
            if (Utils.notEmpty(keyDatas)) {
                for (Key.Data key : keyDatas) {
                    keys.add(new ZDKKey(key));
                }
            }
            listener.onFetchKeysFinished(keys);
        }
    }

    /**
     * Returns a normalized number, or null when libphonenumber cannot parse the input or rejects
     * it as invalid.
     */
    private String parsePhoneNumber(String input) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = null;
        String formattedNumber = null;
        try {
            // With an empty default region, only numbers written in international form with a
            // leading "+" can be parsed; other input throws NumberParseException and yields null.
            phoneNumber = phoneUtil.parse(input, "");
            if (!phoneUtil.isValidNumber(phoneNumber)) {
                Log.w(TAG, "Failed to parse phone number " + input +
                        " isValidNumber() == false");
                phoneNumber = null;
            }
        } catch (NumberParseException e) {
            Log.w(TAG, "Failed to parse phone number " + input + " " + e.toString());
        }
        if (phoneNumber != null) {
            // Builds "+" followed by the country code and the national number read as a number, so
            // spaces, dashes and brackets from the input do not appear in the result.
            formattedNumber = "+" +
                    phoneNumber.getCountryCode() +
                    phoneNumber.getNationalNumber();
        }
        return formattedNumber;
    }

    /**
     * Carries one scheduled status check for the reservation-fetch poll. calledTimes is the
     * attempt number this check represents, passed on so the body handler can request calledTimes
     * + 1.
     */
    private final class PollRunnable implements Runnable {

        private Transaction transaction;
        private Function<ErrorType, Void> onReservationFailString;
        private int calledTimes;
        private Function<List<com.dortanex.zdk.Reservation>, Void> onReservation;

        PollRunnable(Transaction transaction,
                     Function<ErrorType, Void> onReservationFailString,
                     int calledTimes,
                     Function<List<com.dortanex.zdk.Reservation>, Void> onReservation) {
            this.transaction = transaction;
            this.onReservationFailString = onReservationFailString;
            this.calledTimes = calledTimes;
            this.onReservation = onReservation;
        }

        @Override
        public void run() {
            // Runs on pollHandler's thread once the delay from pollForReservationTransactionResult
            // has passed.
            startReservationPoll(transaction, onReservation, calledTimes, onReservationFailString);
        }
    }

}
