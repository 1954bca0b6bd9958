/*
 * Adapts a reservation data record to the public reservation interface: getters read straight from
 * the held record, and each action starts an asynchronous request whose outcome goes to a listener
 * the caller supplies. Most actions get back a transaction or operation id and then poll its
 * status through one Handler, 400 ms apart, for at most 40 checks before reporting a timeout. A
 * successful reservation transaction replaces the held record with the first reservation in the
 * response, so later getters see the server's state. Thrown errors become error types, and every
 * listener call goes through a notify method that ignores a null listener.
 */
package com.dortanex.sdk.domain;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.google.common.base.Function;
import kotlin.jvm.functions.Function1;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.LogConstants;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.CachePolicy;
import com.dortanex.zdk.DepositInfo;
import com.dortanex.zdk.ErrorType;
import com.dortanex.zdk.Folio;
import com.dortanex.zdk.Guest;
import com.dortanex.zdk.Payment;
import com.dortanex.zdk.PaymentWindow;
import com.dortanex.zdk.Room;
import com.dortanex.zdk.RoomInfo;
import com.dortanex.zdk.RoomState;
import com.dortanex.zdk.ZDKErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class ZDKReservation implements com.dortanex.zdk.Reservation {

    private static final String TAG = ZDKReservation.class.getName();
    /**
     * Upper bound on status checks per polled operation. The 41st check is never sent and becomes
     * a TIME_OUT_ERROR instead. With POLL_INTERVAL_MS at 400 this gives up after about 40 × 400 =
     * 16 000 ms of waiting, plus the time each network check takes.
     */
    private static final int MAX_POLL_ATTEMPTS = 40;
    /**
     * Delay before every status check, including the first, so the first check runs about 400 ms
     * after the start request succeeds.
     */
    private static final int POLL_INTERVAL_MS = 400;

    /**
     * The reservation record every getter reads. It is not final because updateReservation swaps
     * in the record returned by a finished transaction, so anything taken from an older record
     * stops matching after a poll succeeds.
     */
    private Reservation.Data mData;

    /**
     * Shared by all polls on this reservation, whichever action started them.
     */
    private final Handler pollHandler;

    /**
     * Wraps the given record without copying it, so getters and in-place edits such as setRoomInfo
     * or guest updates act on the caller's object until a poll replaces it.
     */
    public ZDKReservation(Reservation.Data data) {
        mData = data;
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one, and every scheduled status check later runs on that same
        // thread.
        pollHandler = new Handler();
    }

    @Override
    public List<Guest> getAdditionalGuests() {
        // Copies the additional guests into a fresh list on each call, so callers can change the
        // returned list without touching the record's array; the Guest objects themselves are the
        // record's own, not copies.
        ArrayList<Guest> additionalGuests = new ArrayList<>(0);
        Collections.addAll(additionalGuests, mData.getAdditionalGuests());
        return additionalGuests;
    }

    @Override
    public String getAssignedRoomId() {
        // The assigned room is read from the record's preferred room number; hasRoomAssigned tests
        // the same value.
        return mData.preferredRoomNumber();
    }

    @Override
    public Date getCheckinAt() {
        return mData.checkInAt();
    }

    @Override
    public Date getCheckoutAt() {
        return mData.checkOutAt();
    }

    @Override
    public Date getCreatedAt() {
        return mData.createdAt();
    }

    @Override
    public String getDoorZuid() {
        // Only the first DOOR link is used; the result is null when the record has no DOOR links
        // or an empty array of them.
        String[] ids = mData.getLinkedValues(Reservation.LinkType.DOOR);

        return (ids == null || ids.length < 1) ? null : ids[0];
    }

    @Override
    public Date getEstimatedArrivalAt() {
        return mData.estimatedArrivalAt();
    }

    @Override
    public Guest getGuest() {
        return mData.guest();
    }

    @Override
    public com.dortanex.zdk.Key getKey() {
        // Key derivation is delegated to Reservation.getKey with the whole record.
        return Reservation.getKey(mData);
    }

    @Override
    public List<String> getLinkedOffers() {
        List<String> linkedOffers;
        // Without a main offer the result is an immutable empty list. With one, it is a fixed-size
        // list view over the offer's id array, so adding or removing elements throws.
        if (mData.mainOffer() != null) {
            linkedOffers = Arrays.asList(mData.mainOffer().linkedOfferIds());
        } else {
            linkedOffers = Collections.emptyList();
        }

        return linkedOffers;
    }

    @Override
    public String getNotes() {
        return mData.note();
    }

    @Override
    public int getNumberOfAdults() {
        return mData.numberOfAdults();
    }

    @Override
    public int getNumberOfChildren() {
        return mData.numberOfChildren();
    }

    @Override
    public String getPMSReference() {
        // The PMS reference is the references entry stored under PMS_REFERENCE_KEY.
        return mData.reference(PMS_REFERENCE_KEY);
    }

    @Override
    public Date getPmsCreatedAt() {
        return mData.pmsCreatedAt();
    }

    @Override
    public Map<String, String> getProperties() {
        return mData.properties();
    }

    @Override
    public Map<String, String> getReferences() {
        return mData.references();
    }

    @Override
    public ReservationState getReservationState() {
        // Converts between the two enums by constant name, so every record state needs a
        // ReservationState constant of the same name; otherwise valueOf throws
        // IllegalArgumentException.
        return ReservationState.valueOf(mData.state().name());
    }

    @Override
    public RoomInfo getRoomInfo() {
        // A new ZDKRoomInfo is built on each call from the record's current main offer, so a call
        // after setRoomInfo or a poll sees the new offer.
        return new ZDKRoomInfo(mData.mainOffer());
    }

    public void setRoomInfo(Offer.Data offerInfo) {
        // Changes the main offer on the current record only; if a later poll swaps in a new
        // record, this change is not carried over to it.
        mData.setMainOffer(offerInfo);
    }

    @Override
    public String getRoomUnitId() {
        return mData.roomUnitId();
    }

    @Override
    public com.dortanex.zdk.Site getSite() {
        // Reads the site from local storage only, under a path-style key built from the record's
        // site id, for example site id s1 gives /v3/sites/s1; no network request is made here.
        return HelperLocator.storage().get(String.format("/v3/sites/%s", mData.siteId()),
                Site.Data.class);
    }

    @Override
    public Date getUpdatedAt() {
        return mData.updatedAt();
    }

    @Override
    public String getZuid() {
        return mData.id();
    }

    @Override
    public boolean hasRoomAssigned() {
        String roomNumber = mData.preferredRoomNumber();
        // Decided from the local record alone; any non-empty preferred room number counts as
        // assigned.
        return !Utils.isEmpty(roomNumber);
    }

    @Override
    public Boolean isBreakfastIncluded() {
        return mData.isBreakfastIncluded();
    }

    @Override
    public Boolean isSoftCheckin() {
        return mData.isSoftCheckin();
    }

    @Override
    public void registerDepositPayment(long amount, String currency, OnReservationPaymentRegisterListener listener) {
        // Defaults to an empty, mutable config map.
        registerDepositPayment(amount, currency, new HashMap<>(), listener);
    }

    @Override
    public void registerDepositPayment(long amount, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener) {
        // A deposit is sent as a single PaymentWindow(0L, amount) of type PAY; for example amount
        // 5000 gives one window built from 0 and 5000.
        List<PaymentWindow> singletonList = Collections.singletonList(new PaymentWindow(0L, amount));
        // Only the deposit overloads pass ignoreChecks as true; every other public registerPayment
        // overload passes false.
        registerPayment(PaymentType.PAY, singletonList, currency, config, true, listener);
    }

    @Override
    @Deprecated
    public void registerPayment(List<PaymentWindow> paymentWindows, String currency, OnReservationPaymentRegisterListener listener) {
        // The deprecated overloads fix the payment type to PAY and pass ignoreChecks as false.
        registerPayment(PaymentType.PAY, paymentWindows, currency, new HashMap<>(), listener);
    }

    @Override
    @Deprecated
    public void registerPayment(List<PaymentWindow> paymentWindows, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener) {
        registerPayment(PaymentType.PAY, paymentWindows, currency, config, false, listener);
    }

    @Override
    public void registerPayment(PaymentType paymentType, List<PaymentWindow> paymentWindows, String currency, OnReservationPaymentRegisterListener listener) {
        // Same as the next overload with an empty config map.
        registerPayment(paymentType, paymentWindows, currency, new HashMap<>(), listener);
    }

    @Override
    public void registerPayment(PaymentType paymentType, List<PaymentWindow> paymentWindows, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener) {
        registerPayment(paymentType, paymentWindows, currency, config, false, listener);
    }

    private void registerPayment(PaymentType paymentType, List<PaymentWindow> paymentWindows, String currency, Map<String, String> config, boolean ignoreChecks, OnReservationPaymentRegisterListener listener) {
        // The start request yields an id string on success, which is then polled through
        // pollForRegisterPaymentResult; a failure of the start request itself is reported at once,
        // without polling.
        Reservation.startRegisterPaymentAsynch(paymentType, mData, paymentWindows, config, currency, ignoreChecks)
                .withErrorListener(error -> onRegisterPaymentError(listener, error))
                .withSuccessListener(paymentId -> onRegisterPaymentTransaction(listener, paymentId));
    }

    @Override
    public void updateAllGuests(List<Guest> guests, OnReservationGuestUpdateListener listener) {
        // A one-element list only updates the host, through updateGuest, which sends the
        // single-profile request instead of the all-profiles one.
        if (guests.size() == 1) {
            guests.toString();
            updateGuest(guests.get(0), listener);
            return;
        }

        Log.i(TAG, "INFO_CALL_UPDATE_ALL_GUESTS Reservation: " + mData.id());
        // Host
        Map<String, String> hostProperties = guests.get(0).getProperties();
        // Element 0 is always the host. Its properties are written into the held record before the
        // request starts, so they stay there even if the request later fails. An empty list makes
        // guests.get(0) throw IndexOutOfBoundsException.
        mData.guest().setProperties(hostProperties);
        Objects.toString(mData.guest().getProperties());
        // Additional guests
        ArrayList<Reservation.Guest> additionalGuestsData = new ArrayList<>();
        // Positions pair by index: element i updates the record's additional guest i − 1. Elements
        // past the end of that array are skipped, so with 4 guests given and 2 additional guests
        // on record, elements 1 and 2 are applied, element 3 is dropped, and only the two updated
        // guests are sent.
        for (int index = 1; index < guests.size(); index++) {
            if (mData.getAdditionalGuests().length > (index - 1)) {
                Reservation.Guest guestData = mData.getAdditionalGuests()[index - 1];
                Map<String, String> guestProperties = guests.get(index).getProperties();
                guestData.setProperties(guestProperties);
                Objects.toString(guestData.getProperties());
                additionalGuestsData.add(guestData);
            }
        }
        // The host's new properties reach this request only through the record passed in, while
        // the additional guests go in the separate list; the returned transaction is polled like
        // the other reservation transactions.
        Reservation.startUpdateAllProfilesAsynch(mData, additionalGuestsData)
                .withErrorListener(error -> onUpdateAllGuestsError(listener, error))
                .withSuccessListener(transaction -> onUpdateAllGuestsTransaction(listener, transaction));
    }

    @Override
    public void updateGuest(Guest guest, OnReservationGuestUpdateListener listener) {
        Log.i(TAG, "INFO_CALL_UPDATE_GUEST Reservation: " + mData.id());
        // Only the host's properties change; no other field of the passed guest is copied into the
        // record.
        Map<String, String> guestData = guest.getProperties();
        mData.guest().setProperties(guestData);

        // When the polled transaction succeeds and its response carries a reservation, the held
        // record is replaced, so local properties are then those the server returned.
        Reservation.startUpdateProfilesAsynch(mData)
                .withErrorListener(error -> onUpdateGuestError(listener, error))
                .withSuccessListener(transaction -> onUpdateGuestTransaction(listener, transaction));
    }

    @Override
    public void assignRoom(Room room, OnReservationUpdateListener listener) {
        Log.i(TAG, "INFO_CALL_ASSIGN_ROOM Reservation: " + mData.id());

        // Only the room id is taken from the Room; getters show the assignment after the polled
        // transaction succeeds, once its response record has been installed.
        Reservation.startAssignRoomAsynch(mData, room.getRoomId())
                .withErrorListener(error -> onAssignRoomError(listener, error))
                .withSuccessListener(transaction -> onAssignRoomTransaction(listener, transaction));
    }

    @Override
    public void unassignRoom(OnReservationUpdateListener listener) {
        Log.i(TAG, "INFO_CALL_UNASSIGN_ROOM Reservation: " + mData.id());

        // The room to release is whatever the held record names as its preferred room at call
        // time; no check is made here that one is assigned.
        Reservation.startUnAssignRoomAsynch(mData, mData.preferredRoomNumber())
                .withErrorListener(error -> onUnassignRoomError(listener, error))
                .withSuccessListener(transaction -> onUnassignRoomTransaction(listener, transaction));
    }

    @Override
    public void share(String email, OnReservationShareListener listener) {
        Log.i(TAG, "INFO_CALL_SHARE_RESERVATION Reservation: " + mData.id());

        Reservation.share(mData, email)
                .withErrorListener(error -> onShareError(listener, error))
                .withSuccessListener(transaction -> onShareTransaction(listener, transaction));
    }

    @Override
    public void fetchAvailableRooms(OnFetchAvailableRoomsListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_AVAILABLE_ROOMS Reservation: " + mData.id());

        // Rooms come from the poll response itself, so this call does not replace the held record.
        Reservation.startFetchAvailableRoomsAsynch(mData)
                .withErrorListener(error -> onFetchAvailableRoomsError(listener, error))
                .withSuccessListener(transaction -> onFetchAvailableRoomsTransaction(listener, transaction));
    }

    @Override
    public void fetchProperties(CachePolicy cachePolicy, OnFetchPropertiesListener fetchPropertiesListener) {
        Log.i(TAG, "INFO_CALL_FETCH_PROPERTIES_ON_RESERVATION Reservation: " + mData.id());

        // Properties are read after a full fetchCurrent round trip: by the time
        // onReservationFetched runs, a successful poll has installed the returned reservation when
        // there was one, so mData.properties() below reads the refreshed record.
        fetchCurrent(new OnReservationFetchListener() {

            @Override
            public void onReservationFetched() {
                notifyFetchPropertiesSuccess(fetchPropertiesListener, mData.properties());
            }

            @Override
            public void onReservationFetchFailed(ErrorType errorType) {
                notifyFetchPropertiesFailed(fetchPropertiesListener, errorType);
            }
        });
    }

    @Override
    public void fetchCurrent(OnReservationFetchListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_PROPERTIES_ON_RESERVATION Reservation: " + mData.id());

        // Fetches by id only; the result is polled as a reservation transaction, whose success
        // replaces the held record with the first returned reservation.
        Reservation.startFetchReservationAsynch(mData.id())
                .withErrorListener(error -> onFetchCurrentError(listener, error))
                .withSuccessListener(transaction -> onFetchCurrentTransaction(listener, transaction));
    }

    @Override
    public void fetchFolio(CachePolicy cachePolicy, OnFetchFolioListener listener) {
        Log.i(TAG, "INFO_CALL_FETCH_FOLIO_ON_RESERVATION Reservation: " + mData.id());

        // Dispatches on the policy by identity; a value matching none of the four branches, null
        // included, starts no work and calls no listener method.
        if (cachePolicy == CachePolicy.NETWORK_ONLY) {
            fetchFolioFromNetwork(listener);
        } else if (cachePolicy == CachePolicy.NETWORK_ELSE_CACHED) {
            // Network first, with a wrapping listener. A successful fetch is passed straight on;
            // because notifyFetchFolioSuccess runs once for this wrapper and again for the
            // caller's listener, that success is logged twice.
            fetchFolioFromNetwork(new OnFetchFolioListener() {
                @Override
                public void onFetchFolioFinished(Folio folio) {
                    notifyFetchFolioSuccess(listener, folio);
                }

                @Override
                public void onFetchFolioFailed(ErrorType errorType) {
                    // The network error is dropped here: if the cache also misses, the caller
                    // receives the cache's error type, UKNOWN_ERROR, rather than the network
                    // error.
                    Function<ErrorType, Void> fetchFolioErrHandler = cacheErrorType -> {
                        notifyFetchFolioFailed(listener, cacheErrorType);
                        return null;
                    };
                    fetchFolioFromCache(listener, fetchFolioErrHandler);
                }
            });
        } else if (cachePolicy == CachePolicy.CACHED_ELSE_NETWORKED) {
            // Cache first; a miss ignores the cache error and falls back to a network fetch, whose
            // own success or failure then reaches the listener.
            Function<ErrorType, Void> fetchFolioFromCacheErrHandler =
                    errorType -> onFetchFolioCacheMiss(listener, errorType);
            fetchFolioFromCache(listener, fetchFolioFromCacheErrHandler);
        } else if (cachePolicy == CachePolicy.CACHED_ONLY) {
            // Cache only; a miss reaches the listener as UKNOWN_ERROR and no network request is
            // made.
            Function<ErrorType, Void> fetchFolioErrHandler =
                    errorType -> onFetchFolioCacheFailed(listener, errorType);
            fetchFolioFromCache(listener, fetchFolioErrHandler);
        }
    }

    @Override
    public void fetchDepositInfo(CachePolicy cachePolicy, OnFetchDepositInfoListener fetchDepositInfoListener) {
        // Deposit info is taken from the folio, so it follows the same cache policy and fallback
        // rules as fetchFolio.
        fetchFolio(cachePolicy, new OnFetchFolioListener() {
            @Override
            public void onFetchFolioFinished(Folio folio) {
                // The cast requires a Reservation.Folio, which is the class read from storage
                // here; any other Folio implementation would throw ClassCastException.
                notifyFetchDepositInfoSuccess(fetchDepositInfoListener, (Reservation.Folio) folio);
            }

            @Override
            public void onFetchFolioFailed(ErrorType errorType) {
                notifyFetchDepositInfoFailed(fetchDepositInfoListener, errorType);
            }
        });
    }

    @Override
    public void fetchRoomState(OnFetchRoomStateListener listeners) {
        Log.i(TAG, "INFO_CALL_FETCH_ROOM_STATE Reservation: " + mData.id());
        // The room state arrives in the poll response as text and is mapped by
        // getRoomStatefromValue; the held record is not replaced by this call.
        Reservation.startFetchRoomStateAsynch(mData)
                .withErrorListener(error -> onFetchRoomStateError(listeners, error))
                .withSuccessListener(transaction -> onFetchRoomStateTransaction(listeners, transaction));
    }

    @Override
    public void checkIn(ReservationParameters parameters, OnCheckInListener listener) {
        Log.i(TAG, "INFO_CALL_CHECKIN Reservation: " + mData.id());

        // The parameters are passed to the start request as given; check-in is reported to the
        // listener only after the polled transaction finishes successfully.
        Reservation.startCheckInAsynch(mData, parameters)
                .withErrorListener(error -> onCheckInError(listener, error))
                .withSuccessListener(transaction -> onCheckInTransaction(listener, transaction));
    }

    @Override
    public void checkOut(ReservationParameters parameters, OnCheckOutListener listener) {
        Log.i(TAG, "INFO_CALL_CHECKOUT Reservation: " + mData.id());

        // Mirrors checkIn, with the same start, poll and notify flow but the check-out request and
        // listener.
        Reservation.startCheckOutAsynch(mData, parameters)
                .withErrorListener(error -> onCheckOutError(listener, error))
                .withSuccessListener(transaction -> onCheckOutTransaction(listener, transaction));
    }

    @Override
    public void makePayment(String operationId, OnReservationUpdateListener listener) {
        // No start log line is written for this action, and the poll uses the caller's operationId
        // rather than anything the start request returns.
        Reservation.startMakePaymentAsynch(operationId)
                .withErrorListener(error -> onMakePaymentError(listener, error))
                .withSuccessListener(payment -> {
                    // Polling is keyed on operationId; both outcomes reach the listener through
                    // the generic update callbacks, so it sees onReservationUpdated or
                    // onReservationUpdateFailed.
                    pollForMakePaymentResult(1, operationId,
                            result -> onUpdateSucceeded(listener, result),
                            errorType -> onUpdateFailedNotify(listener, errorType));

                    return false;
                });
    }

    @Override
    public void registerSignature(Bitmap signatureBmp, OnSignatureRegisterListener listener) {
        Log.i(TAG, "INFO_CALL_UPLOAD_SIGNATURE");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        signatureBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        // Base64.DEFAULT breaks the encoded text into lines, unlike NO_WRAP.
        String enCodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);

        // No transaction is polled: success from this one request is reported as a registered
        // signature.
        Reservation.registerSignature(mData, enCodedImage)
                .withErrorListener(error -> onRegisterSignatureError(listener, error))
                .withSuccessListener(result -> onRegisterSignatureSucceeded(listener, result));
    }

    @Override
    public void claimKey(String token, OnReservationKeyClaimListener listener) {
        Log.i(TAG, "INFO_CALL_CLAIM_RESERVATION Reservation: " + mData.id());

        // The token goes to the claim request unchanged; the claim is reported only once the
        // polled transaction succeeds.
        Reservation.startClaimKeyAsynch(mData, token)
                .withErrorListener(error -> onClaimKeyError(listener, error))
                .withSuccessListener(transaction -> onClaimKeyTransaction(listener, transaction));
    }

    /**
     * IOExceptions map to CONNECTION_ERROR. DortanexException keeps its server code and display
     * message. Anything else becomes UKNOWN_ERROR.
     */
    private ErrorType getErrorTypeFromThrowable(Throwable error) {
        ErrorType errorType;
        if (error instanceof IOException) {
            errorType = ZDKErrorType.CONNECTION_ERROR;
        } else if (error instanceof DortanexException) {
            DortanexException initException = (DortanexException) error;
            errorType = ZDKErrorType.registerError(initException.getErrorCode(),
                    initException.getDisplayMessage());
        } else {
            errorType = ZDKErrorType.UKNOWN_ERROR;
        }
        return errorType;
    }

    /**
     * Maps the server's room-state text by exact, case-sensitive match; null, unknown or
     * differently cased values such as clean in lower case fall back to DIRTY. Calling equals on
     * the constant keeps null input from throwing.
     */
    private static RoomState getRoomStatefromValue(String value) {
        if (ROOM_STATE_DIRTY.equals(value)) {
            return RoomState.DIRTY;
        } else if (ROOM_STATE_CLEAN.equals(value)) {
            return RoomState.CLEAN;
        } else if (ROOM_STATE_INSPECTED.equals(value)) {
            return RoomState.INSPECTED;
        } else {
            return RoomState.DIRTY;
        }
    }

    private void updateReservation(Reservation.AsyncReservationsTransactionResponseBody transactionResponseBody) {
        // Only the first reservation in the response is kept; when Utils.notEmpty rejects the
        // array, the current record stays in place.
        if (Utils.notEmpty(transactionResponseBody.reservations())) {
            mData = transactionResponseBody.reservations()[0];
        }
    }

    private void pollForMakePaymentResult(int attemptNo, final String paymentId, Function<Void, Void> onSuccessCallback, Function<ErrorType, Void> onFailCallback) {
        // attemptNo numbers the check about to be scheduled. Callers start at 1 and each ONGOING
        // response calls back with attemptNo + 1, so check 40 is the last one sent and a call with
        // 41 reports TIME_OUT_ERROR instead.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            // Clears only this operation's pending posts; other polls on this reservation's
            // handler keep running.
            pollHandler.removeCallbacksAndMessages(paymentId);
            onFailCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum make payment poll attempts."));
        } else {
            // Each attempt waits the same POLL_INTERVAL_MS, so the spacing between checks stays
            // fixed rather than growing.
            pollHandler.postDelayed(() -> pollMakePaymentTransaction(paymentId, onFailCallback, attemptNo, onSuccessCallback), POLL_INTERVAL_MS);
        }
    }

    private void pollForRegisterPaymentResult(int attemptNo, final String paymentId, Function<Payment, Void> onSuccessCallback, Function<ErrorType, Void> onFailCallback) {
        // Same counting as make-payment polling, using the id string from the register request.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(paymentId);
            onFailCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum register payment poll attempts."));
        } else {
            // The posted check builds its callback with the same attemptNo; the increment happens
            // in PaymentTransactionCallback when the operation is still ongoing.
            pollHandler.postDelayed(() -> pollRegisterPaymentTransaction(paymentId, onFailCallback, attemptNo, onSuccessCallback), POLL_INTERVAL_MS);
        }
    }

    private void pollForFetchFolioResult(int attemptNo, final Transaction transaction,
                                         Function<Folio, Void> onFetchFolioSuccessCallback,
                                         Function<ErrorType, Void> onFetchFolioErrorCallback) {
        // Same limit for folio polling; the timeout reaches the folio error callback, which
        // reports it to the listener as a failed folio fetch.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onFetchFolioErrorCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum fetch folio poll attempts."));
        } else {
            pollHandler.postDelayed(() -> pollFetchFolioTransaction(transaction,
                    onFetchFolioErrorCallback, attemptNo, onFetchFolioSuccessCallback), POLL_INTERVAL_MS);
        }
    }

    private void pollForFetchRoomStateResult(int attemptNo, final Transaction transaction,
                                             Function<RoomState, Void> onSuccessCallback,
                                             Function<ErrorType, Void> onFailCallback) {
        // Same limit for room-state polling; a timeout is reported through the room-state failure
        // listener.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onFailCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum fetch room state poll attempts."));
        } else {
            pollHandler.postDelayed(() -> pollFetchRoomStateTransaction(transaction,
                    onFailCallback, attemptNo, onSuccessCallback), POLL_INTERVAL_MS);
        }
    }

    private void pollForFetchAvailableRoomsResult(int attemptNo, final Transaction transaction,
                                                  Function<List<Room>, Void> onSuccessCallback,
                                                  Function<ErrorType, Void> onFailCallback) {
        // Same limit for available-room polling; a timeout is reported through the available-rooms
        // failure listener.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onFailCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum fetch available rooms poll attempts."));
        } else {
            pollHandler.postDelayed(() -> pollFetchAvailableRoomsTransaction(transaction,
                    onFailCallback, attemptNo, onSuccessCallback), POLL_INTERVAL_MS);
        }
    }

    private void pollForReservationTransactionResult(int attemptNo, final Transaction transaction,
                                                     Function onSuccessCallback,
                                                     Function<ErrorType, Void> onFailCallback) {
        // Shared by every action whose result is a reservation transaction: assign and unassign
        // room, check-in, check-out, claim key, both guest updates and fetchCurrent.
        if (attemptNo > MAX_POLL_ATTEMPTS) {
            pollHandler.removeCallbacksAndMessages(transaction);
            onFailCallback.apply(ZDKErrorType.registerError(ZDKErrorType.TIME_OUT_ERROR.name(),
                    "Reached maximum poll attempts."));
        } else {
            // Posts with the transaction as the message token, which is the token
            // removeCallbacksAndMessages(transaction) matches. The time is absolute uptime, so the
            // 400 ms counts from now and excludes time the device spends in deep sleep.
            pollHandler.postAtTime(() -> pollReservationTransaction(transaction,
                    onFailCallback, attemptNo, onSuccessCallback), transaction,
                    SystemClock.uptimeMillis() + POLL_INTERVAL_MS);
        }
    }

    private void pollMakePaymentTransaction(String paymentId, Function<ErrorType, Void> onFailCallback,
                                            int attemptNo, Function<Void, Void> onSuccessCallback) {
        // A network error while polling stops this operation's polling and reports the mapped
        // error at once. The check is not retried.
        Reservation.checkMakePaymentResponse(paymentId).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(paymentId);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new MakePaymentTransactionCallback(attemptNo, paymentId,
                        onFailCallback, onSuccessCallback));
    }

    private void pollRegisterPaymentTransaction(String paymentId, Function<ErrorType, Void> onFailCallback,
                                                int attemptNo, Function<Payment, Void> onSuccessCallback) {
        // Same failure rule as the make-payment check; otherwise the response goes to
        // PaymentTransactionCallback, which decides between polling again and finishing.
        Reservation.checkRegisterPaymentResponse(paymentId).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(paymentId);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new PaymentTransactionCallback(attemptNo, paymentId,
                        onFailCallback, onSuccessCallback));
    }

    private void pollFetchFolioTransaction(Transaction transaction, Function<ErrorType, Void> onFailCallback,
                                           int attemptNo, Function<Folio, Void> onSuccessCallback) {
        // Uses the same generic transaction check as reservation transactions, but
        // FetchFolioTransactionCallback hands the refreshed record's folio to the success
        // callback.
        Reservation.checkAsynchTransactionResponse(transaction).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(transaction);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new FetchFolioTransactionCallback(attemptNo, transaction,
                        onSuccessCallback, onFailCallback));
    }

    private void pollFetchRoomStateTransaction(Transaction transaction, Function<ErrorType, Void> onFailCallback,
                                               int attemptNo, Function<RoomState, Void> onSuccessCallback) {
        // Room-state checks use their own response type, which carries the state text as well as
        // the status info.
        Reservation.checkFetchRoomStateResponse(transaction).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(transaction);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new FetchRoomStateTransactionCallback(attemptNo, transaction,
                        onSuccessCallback, onFailCallback));
    }

    private void pollFetchAvailableRoomsTransaction(Transaction transaction, Function<ErrorType, Void> onFailCallback,
                                                    int attemptNo, Function<List<Room>, Void> onSuccessCallback) {
        // Available-room checks return the rooms array alongside the status info;
        // FetchAvailableRoomsTransactionCallback turns it into a list.
        Reservation.checkFetchAvailableRoomsResponse(transaction).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(transaction);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new FetchAvailableRoomsTransactionCallback(attemptNo, transaction,
                        onSuccessCallback, onFailCallback));
    }

    private void pollReservationTransaction(Transaction transaction, Function<ErrorType, Void> onFailCallback,
                                            int attemptNo, Function onSuccessCallback) {
        // Each check asks the network source, the same one requestForCachePolicy uses for
        // NETWORK_ONLY.
        Reservation.checkAsynchTransactionResponse(transaction).fromNetwork()
                .withErrorListener(error -> {
                    pollHandler.removeCallbacksAndMessages(transaction);
                    onFailCallback.apply(getErrorTypeFromThrowable(error));
                    return false;
                })
                .withSuccessListener(new TransactionCallback(attemptNo, transaction,
                        onSuccessCallback, onFailCallback));
    }

    /**
     * Storage key for a reservation's cached folio, where %s is the reservation id, for example id
     * r1 gives /folio/reservation/r1.
     */
    private static final String STORAGE_KEY_FOLIO = "/folio/reservation/%s";

    /**
     * Looks up the folio under the current record's id. A hit goes straight to the listener; a
     * miss leaves the listener alone and hands UKNOWN_ERROR to errorCallback, so each cache policy
     * decides whether a miss means a network fallback or a failure.
     */
    final void fetchFolioFromCache(OnFetchFolioListener listener, Function<ErrorType, Void> errorCallback) {
        String key = String.format(STORAGE_KEY_FOLIO, mData.id());
        Folio foundInCache = HelperLocator.storage().get(key, Reservation.Folio.class);
        if (foundInCache != null) {
            notifyFetchFolioSuccess(listener, foundInCache);
        } else {
            errorCallback.apply(ZDKErrorType.UKNOWN_ERROR);
        }
    }

    private void fetchFolioFromNetwork(OnFetchFolioListener listener) {
        // The start request returns a transaction that is polled by the folio poller; a start
        // failure is reported at once, with no cache fallback at this level.
        Reservation.startFetchFolioAsynch(mData)
                .withErrorListener(error -> onFetchFolioNetworkError(listener, error))
                .withSuccessListener(transaction -> onFetchFolioNetworkTransaction(listener, transaction));
    }

    /**
     * Maps a cache policy to the matching Source request; NETWORK_ELSE_CACHED shares the default
     * branch, so any other constant also gets network with local fallback.
     */
    private Request<Reservation.Data> requestForCachePolicy(Source<Reservation.Data> source, CachePolicy policy) {
        Request<Reservation.Data> result;
        switch (policy) {
            case CACHED_ONLY:
                result = source.fromLocalStore();
                break;

            case NETWORK_ONLY:
                result = source.fromNetwork();
                break;

            case CACHED_ELSE_NETWORKED:
                result = source.fromLocalStoreFallbackToNetwork();
                break;

            case NETWORK_ELSE_CACHED:
            default:
                result = source.fromNetworkFallbackToLocalStore();
                break;
        }

        return result;
    }

    /**
     * Start failures for room assignment are reported through the generic update-failed path, as
     * are those of unassign and make payment.
     */
    private Boolean onAssignRoomError(OnReservationUpdateListener listener,
                                      Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyUpdateFailed(listener, errorType);

        return false;
    }

    /**
     * The result value is ignored; success only logs and notifies, because the reservation change
     * itself is applied by the poll's updateReservation.
     */
    private Boolean onAssignRoomTransaction(OnReservationUpdateListener listener,
                                            Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onAssignRoomSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onAssignRoomFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    private Boolean onCheckInError(OnCheckInListener listener, Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyCheckInFailed(listener, errorType);

        return false;
    }

    /**
     * Starts reservation polling at attempt 1; the listener hears nothing until the transaction
     * finishes, fails or times out.
     */
    private Boolean onCheckInTransaction(OnCheckInListener listener, Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onCheckInSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onCheckInFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    private Boolean onCheckOutError(OnCheckOutListener listener, Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyCheckOutFailed(listener, errorType);

        return false;
    }

    /**
     * Same polling path as check-in, with the check-out handlers.
     */
    private Boolean onCheckOutTransaction(OnCheckOutListener listener, Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onCheckOutSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onCheckOutFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    private Boolean onClaimKeyError(OnReservationKeyClaimListener listener,
                                    Throwable error) {
        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyClaimKeyFailed(listener, errorType);

        return false;
    }

    /**
     * The claim is reported only when the polled transaction succeeds; a timeout reaches the
     * listener as onReservationKeyClaimFailed with TIME_OUT_ERROR.
     */
    private Boolean onClaimKeyTransaction(OnReservationKeyClaimListener listener,
                                          Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onClaimKeySucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onClaimKeyFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    private Boolean onFetchAvailableRoomsError(OnFetchAvailableRoomsListener listener,
                                               Throwable error) {
        error.getMessage();
        notifyFetchAvailableRoomsFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    /**
     * Uses the rooms poller, whose success value is the list of rooms rather than null.
     */
    private Boolean onFetchAvailableRoomsTransaction(OnFetchAvailableRoomsListener listener,
                                                     Transaction transaction) {
        Function<List<Room>, Void> onSuccessCallback = rooms -> onFetchAvailableRoomsSucceeded(listener, rooms);
        Function<ErrorType, Void> onFailCallback = errorType -> onFetchAvailableRoomsFailedNotify(listener, errorType);
        pollForFetchAvailableRoomsResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    private Boolean onFetchCurrentError(OnReservationFetchListener listener,
                                        Throwable error) {
        notifyFetchReservationFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    /**
     * This success path also serves fetchProperties, which wraps its own listener around
     * fetchCurrent.
     */
    private Boolean onFetchCurrentTransaction(OnReservationFetchListener listener, Transaction
            transaction) {
        Function<Object, Object> onSuccessCallback = result -> onFetchCurrentSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onFetchCurrentFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    /**
     * Called on a cache miss under CACHED_ELSE_NETWORKED; the cache error type is discarded and
     * the network outcome decides what the listener receives.
     */
    private Void onFetchFolioCacheMiss(OnFetchFolioListener listener, ErrorType errorType) {
        fetchFolioFromNetwork(listener);

        return null;
    }

    /**
     * A cache miss under CACHED_ONLY: the cache error type, UKNOWN_ERROR, becomes the final
     * failure.
     */
    private Void onFetchFolioCacheFailed(OnFetchFolioListener listener, ErrorType errorType) {
        notifyFetchFolioFailed(listener, errorType);

        return null;
    }

    /**
     * A folio start failure is final under NETWORK_ONLY and CACHED_ELSE_NETWORKED; under
     * NETWORK_ELSE_CACHED the listener here is the wrapper, which then tries the cache.
     */
    private Boolean onFetchFolioNetworkError(OnFetchFolioListener listener, Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyFetchFolioFailed(listener, errorType);

        return false;
    }

    /**
     * Polling begins at attempt 1, and the success callback also stores the folio for later cache
     * reads.
     */
    private Boolean onFetchFolioNetworkTransaction(OnFetchFolioListener listener, Transaction transaction) {
        Function<Folio, Void> onSuccessCallback = folio -> onFetchFolioSucceeded(listener, folio);
        Function<ErrorType, Void> onFailCallback = errorType -> onFetchFolioFailedNotify(listener, errorType);
        pollForFetchFolioResult(1, transaction, onSuccessCallback, onFailCallback);

        return false;
    }

    private Boolean onFetchRoomStateError(OnFetchRoomStateListener listener,
                                          Throwable error) {
        error.getMessage();
        notifyFetchRoomStateFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    private Boolean onFetchRoomStateTransaction(OnFetchRoomStateListener listener,
                                                Transaction transaction) {
        Function<RoomState, Void> onSuccessCallback = roomState -> onFetchRoomStateSucceeded(listener, roomState);
        Function<ErrorType, Void> onFailCallback = errorType -> onFetchRoomStateFailedNotify(listener, errorType);
        // Polls with the room-state poller, whose success value is the mapped RoomState.
        pollForFetchRoomStateResult(1, transaction, onSuccessCallback, onFailCallback);

        return false;
    }

    /**
     * Make-payment start failures use the generic update listener, so the caller sees them the
     * same way as a failed room assignment.
     */
    private Boolean onMakePaymentError(OnReservationUpdateListener listener, Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyUpdateFailed(listener, errorType);

        return false;
    }

    private Boolean onRegisterPaymentError(OnReservationPaymentRegisterListener listener, Throwable error) {
        error.getMessage();
        notifyRegisterPaymentFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    /**
     * The string received is the id returned by the register request and becomes the id every
     * check for that payment uses.
     */
    private Boolean onRegisterPaymentTransaction(OnReservationPaymentRegisterListener listener, String transaction) {
        pollForRegisterPaymentResult(1, transaction,
                payment -> onRegisterPaymentSucceeded(listener, payment),
                errorType -> onRegisterPaymentFailedNotify(listener, errorType));

        return false;
    }

    private Boolean onRegisterSignatureError(OnSignatureRegisterListener listener, Throwable error) {
        notifyRegisterSignatureFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    /**
     * The Boolean result of the signature request is ignored; reaching the success listener is
     * enough to report success.
     */
    private Boolean onRegisterSignatureSucceeded(OnSignatureRegisterListener listener, Boolean ignore) {
        notifyRegisterSignatureSuccess(listener);

        return false;
    }

    private Boolean onShareError(OnReservationShareListener listener,
                                 Throwable error) {
        notifyShareFailed(listener, getErrorTypeFromThrowable(error));
        return false;
    }

    private Boolean onShareTransaction(OnReservationShareListener listener,
                                       Transaction transaction) {
        // The transaction is assumed to have completed successfully; it is not polled
        notifyShareSuccess(listener);

        return false;
    }

    private Boolean onUnassignRoomError(OnReservationUpdateListener listener,
                                        Throwable error) {
        error.getMessage();

        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyUpdateFailed(listener, errorType);

        return false;
    }

    /**
     * The released room is not reported back; success only logs and notifies.
     */
    private Boolean onUnassignRoomTransaction(OnReservationUpdateListener listener,
                                              Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onUnassignRoomSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onUnassignRoomFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);
        return false;
    }

    /**
     * All-guests failures use the same listener method as a single-guest update, so the caller
     * cannot tell the two requests apart by the callback.
     */
    private Boolean onUpdateAllGuestsError(OnReservationGuestUpdateListener listener,
                                           Throwable error) {
        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyUpdateGuestFailed(listener, errorType);

        return false;
    }

    /**
     * Polled as a reservation transaction; on success the held record is replaced by the server's
     * copy when the response carries one.
     */
    private Boolean onUpdateAllGuestsTransaction(OnReservationGuestUpdateListener listener,
                                                 Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onUpdateAllGuestsSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onUpdateAllGuestsFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);

        return false;
    }

    private Boolean onUpdateGuestError(OnReservationGuestUpdateListener listener,
                                       Throwable error) {
        ErrorType errorType = getErrorTypeFromThrowable(error);
        notifyUpdateGuestFailed(listener, errorType);

        return false;
    }

    /**
     * Same polling path as updateAllGuests, with its own success log line.
     */
    private Boolean onUpdateGuestTransaction(OnReservationGuestUpdateListener listener,
                                             Transaction transaction) {
        Function<Object, Object> onSuccessCallback = result -> onUpdateGuestSucceeded(listener, result);
        Function<ErrorType, Void> onFailCallback = errorType -> onUpdateGuestFailedNotify(listener, errorType);
        pollForReservationTransactionResult(1, transaction, onSuccessCallback, onFailCallback);

        return false;
    }

    /**
     * Logs the error type with the reservation id even when no listener is given, then calls the
     * listener only if present.
     */
    private void notifyCheckInFailed(OnCheckInListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onCheckInFailed(errorType);
        }
    }

    private void notifyCheckInSuccess(OnCheckInListener listener) {
        Log.i(TAG, "INFO_DID_CHECKIN Reservation: " + mData.id());
        if (listener != null) {
            listener.onCheckIn();
        }
    }

    private void notifyCheckOutFailed(OnCheckOutListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onCheckOutFailed(errorType);
        }
    }

    private void notifyCheckOutSuccess(OnCheckOutListener listener) {
        Log.i(TAG, "INFO_DID_CHECKOUT Reservation: " + mData.id());
        if (listener != null) {
            listener.onCheckOut();
        }
    }

    private void notifyClaimKeyFailed(OnReservationKeyClaimListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationKeyClaimFailed(errorType);
        }
    }

    private void notifyClaimKeySuccess(OnReservationKeyClaimListener listener) {
        Log.i(TAG, "INFO_DID_CLAIM_RESERVATION Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationKeyClaimed();
        }
    }

    private void notifyFetchAvailableRoomsFailed(OnFetchAvailableRoomsListener listener,
                                                 ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchAvailableRoomsFailed(errorType);
        }
    }

    private void notifyFetchAvailableRoomsSuccess(OnFetchAvailableRoomsListener listener, List<Room>
            rooms) {
        Log.i(TAG, "INFO_DID_FETCH_AVAILABLE_ROOMS Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchAvailableRoomsFinished(rooms);
        }
    }

    private void notifyFetchDepositInfoFailed(com.dortanex.zdk.Reservation.OnFetchDepositInfoListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchDepositInfoFailed(errorType);
        }
    }

    /**
     * The folio passed here serves as the DepositInfo; no separate deposit request is made.
     */
    private void notifyFetchDepositInfoSuccess(com.dortanex.zdk.Reservation.OnFetchDepositInfoListener listener, DepositInfo depositInfo) {
        Log.i(TAG, "INFO_DID_FETCH_FOLIO_ON_RESERVATIONDepositInfo Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchDepositInfoFinished(depositInfo);
        }
    }

    /**
     * Used by the cache path, the network path and the NETWORK_ELSE_CACHED wrapper, so one failed
     * fetch can log here more than once.
     */
    final void notifyFetchFolioFailed(OnFetchFolioListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchFolioFailed(errorType);
        }
    }

    /**
     * Reached from both the cache hit in fetchFolioFromCache and the network success in
     * onFetchFolioSucceeded.
     */
    final void notifyFetchFolioSuccess(OnFetchFolioListener listener, Folio folio) {
        Log.i(TAG, "INFO_DID_FETCH_FOLIO_ON_RESERVATION Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchFolioFinished(folio);
        }
    }

    private void notifyFetchPropertiesFailed(OnFetchPropertiesListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchPropertiesFailed(errorType);
        }
    }

    private void notifyFetchPropertiesSuccess(OnFetchPropertiesListener listener, Map<String,
            String> properties) {
        Log.i(TAG, "INFO_DID_FETCH_PROPERTIES_ON_RESERVATION Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchPropertiesFinished(properties);
        }
    }

    private void notifyFetchReservationFailed(OnReservationFetchListener listener,
                                              ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationFetchFailed(errorType);
        }
    }

    private void notifyFetchReservationSuccess(OnReservationFetchListener listener) {
        Log.i(TAG, "INFO_DID_FETCH_CURRENT_RESERVATION Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationFetched();
        }
    }

    private void notifyFetchRoomStateFailed(OnFetchRoomStateListener listener,
                                            ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchRoomStateFailed(errorType);
        }
    }

    private void notifyFetchRoomStateSuccess(OnFetchRoomStateListener listener,
                                             RoomState roomState) {
        Log.i(TAG, "INFO_DID_FETCH_ROOM_STATE Reservation: " + mData.id());
        if (listener != null) {
            listener.onFetchRoomStateFinished(roomState);
        }
    }

    private void notifyRegisterPaymentFailed(OnReservationPaymentRegisterListener listener, ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationPaymentRegisterFailed(errorType);
        }
    }

    /**
     * Writes no log line; the register-payment success path logs nothing.
     */
    private void notifyRegisterPaymentSuccess(OnReservationPaymentRegisterListener listener, Payment payment) {
        if (listener != null) {
            listener.onReservationPaymentRegistered(payment);
        }
    }

    private void notifyRegisterSignatureFailed(OnSignatureRegisterListener listener,
                                               ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onSignatureRegisterFailed(errorType);
        }
    }

    private void notifyRegisterSignatureSuccess(OnSignatureRegisterListener listener) {
        Log.i(TAG, "INFO_DID_UPLOAD_SIGNATURE Reservation: " + mData.id());
        if (listener != null) {
            listener.onSignatureRegistered();
        }
    }

    private void notifyShareFailed(OnReservationShareListener listener,
                                   ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationSharedFailed(errorType);
        }
    }

    private void notifyShareSuccess(OnReservationShareListener listener) {
        Log.i(TAG, "INFO_DID_SHARE_RESERVATION Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationShared();
        }
    }

    private void notifyUpdateFailed(OnReservationUpdateListener listener,
                                    ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationUpdateFailed(errorType);
        }
    }

    private void notifyUpdateGuestFailed(OnReservationGuestUpdateListener listener,
                                         ErrorType errorType) {
        Log.e(TAG, LogConstants.errorTypeString(errorType) + " Reservation: " + mData.id());
        if (listener != null) {
            listener.onReservationGuestUpdateFailed(errorType);
        }
    }

    /**
     * Logging for guest updates happens in onUpdateGuestSucceeded and onUpdateAllGuestsSucceeded,
     * so this notifier writes none.
     */
    private void notifyUpdateGuestSuccess(OnReservationGuestUpdateListener listener) {
        if (listener != null) {
            listener.onReservationGuestUpdated();
        }
    }

    /**
     * Writes no log line; assign and unassign log in their succeeded handlers, while make payment
     * logs nothing on success.
     */
    private void notifyUpdateSuccess(OnReservationUpdateListener listener) {
        if (listener != null) {
            listener.onReservationUpdated();
        }
    }

    /**
     * Key looked up in the record's references map for getPMSReference.
     */
    private static final String PMS_REFERENCE_KEY = "internal";

    /**
     * Exact server texts for room states, matched case-sensitively by getRoomStatefromValue, where
     * DIRTY is also the fallback.
     */
    private static final String ROOM_STATE_DIRTY = "DIRTY";
    private static final String ROOM_STATE_CLEAN = "CLEAN";
    private static final String ROOM_STATE_INSPECTED = "INSPECTED";
    /**
     * Returns Object because it sits behind a raw Function that TransactionCallback applies with
     * null; the argument and result are both ignored.
     */
    private Object onUpdateGuestSucceeded(OnReservationGuestUpdateListener listener,
                                          Object ignore) {
        Log.i(TAG, "INFO_DID_UPDATE_GUEST Reservation: " + mData.id());
        notifyUpdateGuestSuccess(listener);
        return null;
    }

    private Void onUpdateGuestFailedNotify(OnReservationGuestUpdateListener listener,
                                           ErrorType result) {
        notifyUpdateGuestFailed(listener, result);
        return null;
    }

    /**
     * Reports through the single-guest success method, so both update paths look the same to the
     * listener.
     */
    private Object onUpdateAllGuestsSucceeded(OnReservationGuestUpdateListener listener,
                                              Object ignore) {
        Log.i(TAG, "INFO_DID_UPDATE_ALL_GUESTS Reservation: " + mData.id());
        notifyUpdateGuestSuccess(listener);

        return null;
    }

    private Void onUpdateAllGuestsFailedNotify(OnReservationGuestUpdateListener listener,
                                               ErrorType result) {
        notifyUpdateGuestFailed(listener, result);

        return null;
    }

    /**
     * The claim result is not inspected; reaching here means the polled transaction succeeded.
     */
    private Object onClaimKeySucceeded(OnReservationKeyClaimListener listener,
                                       Object ignore) {
        notifyClaimKeySuccess(listener);

        return null;
    }

    private Void onClaimKeyFailedNotify(OnReservationKeyClaimListener listener,
                                        ErrorType result) {
        notifyClaimKeyFailed(listener, result);

        return null;
    }

    /**
     * The refreshed record is already installed by TransactionCallback when this runs.
     */
    private Object onFetchCurrentSucceeded(OnReservationFetchListener listener,
                                           Object ignore) {
        notifyFetchReservationSuccess(listener);

        return null;
    }

    private Void onFetchCurrentFailedNotify(OnReservationFetchListener listener,
                                            ErrorType result) {
        notifyFetchReservationFailed(listener, result);

        return null;
    }

    /**
     * Stores the record's folio, the one FetchFolioTransactionCallback passed in as result, under
     * the per-reservation key before notifying; this is the only place in this class that writes
     * the folio cache.
     */
    private Void onFetchFolioSucceeded(OnFetchFolioListener listener,
                                             Folio result) {
        HelperLocator.storage().save(String.format(STORAGE_KEY_FOLIO, mData.id()), mData.folio());

        notifyFetchFolioSuccess(listener, result);

        return null;
    }

    private Void onFetchFolioFailedNotify(OnFetchFolioListener listener,
                                    ErrorType result) {
        notifyFetchFolioFailed(listener, result);

        return null;
    }

    private Void onRegisterPaymentSucceeded(OnReservationPaymentRegisterListener listener, Payment result) {
        notifyRegisterPaymentSuccess(listener, result);

        return null;
    }

    private Void onRegisterPaymentFailedNotify(OnReservationPaymentRegisterListener listener,
                                         ErrorType result) {
        notifyRegisterPaymentFailed(listener, result);

        return null;
    }

    /**
     * The argument is always null, as MakePaymentTransactionCallback applies its callback with
     * null.
     */
    private Void onUpdateSucceeded(OnReservationUpdateListener listener, Void ignore) {
        notifyUpdateSuccess(listener);

        return null;
    }

    private Void onUpdateFailedNotify(OnReservationUpdateListener listener, ErrorType result) {
        notifyUpdateFailed(listener, result);

        return null;
    }

    /**
     * The list is passed to the listener as built from the response array.
     */
    private Void onFetchAvailableRoomsSucceeded(OnFetchAvailableRoomsListener listener,
                                                List<Room> result) {
        notifyFetchAvailableRoomsSuccess(listener, result);

        return null;
    }

    private Void onFetchAvailableRoomsFailedNotify(OnFetchAvailableRoomsListener listener,
                                                   ErrorType result) {
        notifyFetchAvailableRoomsFailed(listener, result);

        return null;
    }

    private Void onFetchRoomStateSucceeded(OnFetchRoomStateListener listener,
                                           RoomState result) {
        notifyFetchRoomStateSuccess(listener, result);

        return null;
    }

    private Void onFetchRoomStateFailedNotify(OnFetchRoomStateListener listener,
                                              ErrorType result) {
        notifyFetchRoomStateFailed(listener, result);

        return null;
    }

    /**
     * Logs the assignment, then reports it through the generic update listener.
     */
    private Object onAssignRoomSucceeded(OnReservationUpdateListener listener,
                                         Object ignore) {
        Log.i(TAG, "INFO_DID_ASSIGN_ROOM Reservation: " + mData.id());
        notifyUpdateSuccess(listener);

        return null;
    }

    private Void onAssignRoomFailedNotify(OnReservationUpdateListener listener,
                                          ErrorType result) {
        notifyUpdateFailed(listener, result);

        return null;
    }

    /**
     * Logs the release, then reports it through the same generic update listener as assignment.
     */
    private Object onUnassignRoomSucceeded(OnReservationUpdateListener listener,
                                           Object ignore) {
        Log.i(TAG, "INFO_DID_UNASSIGN_ROOM Reservation: " + mData.id());
        notifyUpdateSuccess(listener);

        return null;
    }

    private Void onUnassignRoomFailedNotify(OnReservationUpdateListener listener,
                                            ErrorType result) {
        notifyUpdateFailed(listener, result);

        return null;
    }

    /**
     * Check-in success is only reported here; the record was already replaced by the poll.
     */
    private Object onCheckInSucceeded(OnCheckInListener listener, Object ignore) {
        notifyCheckInSuccess(listener);

        return null;
    }

    private Void onCheckInFailedNotify(OnCheckInListener listener, ErrorType result) {
        notifyCheckInFailed(listener, result);

        return null;
    }

    /**
     * Check-out success is only reported here; the record was already replaced by the poll.
     */
    private Object onCheckOutSucceeded(OnCheckOutListener listener, Object ignore) {
        notifyCheckOutSuccess(listener);

        return null;
    }

    private Void onCheckOutFailedNotify(OnCheckOutListener listener, ErrorType result) {
        notifyCheckOutFailed(listener, result);

        return null;
    }

    /**
     * Handles a polled reservation transaction response.
     * <p>
     * If the transaction hasn't been completed yet, poll again after 'POLL_INTERVAL_MS'.
     * <p>
     * If the transaction has been completed without errors, update the reservation, stop polling
     * and notify 'onSuccessCallback'.
     * <p>
     * If the transaction has been completed with errors, stop polling and notify 'onFailCallback'.
     */
    final class TransactionCallback implements Function1<Reservation.AsyncReservationsTransactionResponseBody, Boolean> {

        /**
         * Number of the check that produced this response; a transaction still running schedules
         * attemptNo + 1.
         */
        private final int attemptNo;
        private final Transaction transaction;
        /**
         * Raw Function applied with null on success; the lambdas stored here ignore the value.
         */
        private final Function onSuccessCallback;
        private final Function<ErrorType, Void> onFailCallback;

        public TransactionCallback(int attemptNo, Transaction transaction, Function onSuccessCallback, Function<ErrorType, Void> onFailCallback) {
            this.attemptNo = attemptNo;
            this.transaction = transaction;
            this.onSuccessCallback = onSuccessCallback;
            this.onFailCallback = onFailCallback;
        }

        @Override
        public Boolean invoke(Reservation.AsyncReservationsTransactionResponseBody transactionResponseBody) {
            if (!transactionResponseBody.info().isDone()) {
                pollForReservationTransactionResult(attemptNo + 1, transaction,
                        onSuccessCallback, onFailCallback);
            } else if (transactionResponseBody.info().isSuccess()) {
                // The record is replaced before the success callback runs, so a listener reading
                // getters inside its callback sees the new data; fetchProperties relies on this
                // order.
                updateReservation(transactionResponseBody);

                // Pending posts for this transaction are cleared before the callback runs, so no
                // later check for it fires after the result is delivered.
                pollHandler.removeCallbacksAndMessages(transaction);
                onSuccessCallback.apply(null);
            } else {
                pollHandler.removeCallbacksAndMessages(transaction);
                // The server's code and message become a registered error type, so the listener
                // gets the server's reason rather than a generic one.
                onFailCallback.apply(
                        ZDKErrorType.registerError(transactionResponseBody.info().getCode(),
                                transactionResponseBody.info().getMessage()));
            }

            return false;
        }
    }

    /**
     * Handles a polled folio transaction response.
     * <p>
     * If the transaction hasn't been completed yet, poll again after 'POLL_INTERVAL_MS'.
     * <p>
     * If the transaction has been completed without errors, update the reservation, stop polling
     * and pass the folio to 'onSuccessCallback'.
     * <p>
     * If the transaction has been completed with errors, stop polling and notify 'onFailCallback'.
     */
    final class FetchFolioTransactionCallback implements Function1<Reservation.AsyncReservationsTransactionResponseBody, Boolean> {

        /**
         * Number of this folio check; an unfinished transaction schedules attemptNo + 1.
         */
        private final int attemptNo;
        private final Transaction transaction;
        private final Function<Folio, Void> onSuccessCallback;
        private final Function<ErrorType, Void> onFailCallback;

        public FetchFolioTransactionCallback(int attemptNo,
                                             Transaction transaction,
                                             Function<Folio, Void> onSuccessCallback,
                                             Function<ErrorType, Void> onFailCallback) {
            this.attemptNo = attemptNo;
            this.transaction = transaction;
            this.onSuccessCallback = onSuccessCallback;
            this.onFailCallback = onFailCallback;
        }

        @Override
        public Boolean invoke(Reservation.AsyncReservationsTransactionResponseBody transactionResponseBody) {
            if (!transactionResponseBody.info().isDone()) {
                pollForFetchFolioResult(attemptNo + 1, transaction,
                        onSuccessCallback, onFailCallback);
            } else if (transactionResponseBody.info().isSuccess()) {
                // updateReservation must run first: the folio handed on is read from the record it
                // installs, so reading earlier would give the old record's folio.
                updateReservation(transactionResponseBody);

                pollHandler.removeCallbacksAndMessages(transaction);
                onSuccessCallback.apply(mData.folio());
            } else {
                pollHandler.removeCallbacksAndMessages(transaction);
                onFailCallback.apply(
                        ZDKErrorType.registerError(transactionResponseBody.info().getCode(),
                                transactionResponseBody.info().getMessage()));
            }

            return false;
        }
    }

    /**
     * Handles a polled room state response.
     * <p>
     * If the transaction hasn't been completed yet, poll again after 'POLL_INTERVAL_MS'.
     * <p>
     * If the transaction has been completed without errors, stop polling and pass the room state
     * to 'onSuccessCallback'.
     * <p>
     * If the transaction has been completed with errors, stop polling and notify 'onFailCallback'.
     */
    final class FetchRoomStateTransactionCallback implements Function1<Reservation.FetchRoomStateResponseBody, Boolean> {

        /**
         * Number of this room-state check; an unfinished transaction schedules attemptNo + 1.
         */
        private final int attemptNo;
        private final Transaction transaction;
        private final Function<RoomState, Void> onSuccessCallback;
        private final Function<ErrorType, Void> onFailCallback;

        public FetchRoomStateTransactionCallback(int attemptNo, Transaction transaction, Function<RoomState, Void> onSuccessCallback, Function<ErrorType, Void> onFailCallback) {
            this.attemptNo = attemptNo;
            this.transaction = transaction;
            this.onSuccessCallback = onSuccessCallback;
            this.onFailCallback = onFailCallback;
        }

        @Override
        public Boolean invoke(Reservation.FetchRoomStateResponseBody fetchRoomStateResponseBody) {
            if (!fetchRoomStateResponseBody.info().isDone()) {
                pollForFetchRoomStateResult(attemptNo + 1, transaction,
                        onSuccessCallback, onFailCallback);
            } else if (fetchRoomStateResponseBody.info().isSuccess()) {
                pollHandler.removeCallbacksAndMessages(transaction);
                // A state text outside the three known values still counts as success and is
                // reported as DIRTY.
                onSuccessCallback.apply(
                        getRoomStatefromValue(fetchRoomStateResponseBody.roomState()));
            } else {
                pollHandler.removeCallbacksAndMessages(transaction);
                onFailCallback.apply(
                        ZDKErrorType.registerError(fetchRoomStateResponseBody.info().getCode(),
                                fetchRoomStateResponseBody.info().getMessage()));
            }

            return false;
        }
    }

    /**
     * Handles a polled available rooms response.
     * <p>
     * If the transaction hasn't been completed yet, poll again after 'POLL_INTERVAL_MS'.
     * <p>
     * If the transaction has been completed without errors, stop polling and pass the rooms to
     * 'onSuccessCallback'.
     * <p>
     * If the transaction has been completed with errors, stop polling and notify 'onFailCallback'.
     */
    final class FetchAvailableRoomsTransactionCallback implements Function1<Reservation.FetchAvailableRoomsResponseBody, Boolean> {

        /**
         * Number of this available-rooms check; an unfinished transaction schedules attemptNo + 1.
         */
        private final int attemptNo;
        private final Transaction transaction;
        private final Function<List<Room>, Void> onSuccessCallback;
        private final Function<ErrorType, Void> onFailCallback;

        public FetchAvailableRoomsTransactionCallback(int attemptNo, Transaction transaction,
                                                      Function<List<Room>, Void> onSuccessCallback,
                                                      Function<ErrorType, Void> onFailCallback) {
            this.attemptNo = attemptNo;
            this.transaction = transaction;
            this.onSuccessCallback = onSuccessCallback;
            this.onFailCallback = onFailCallback;
        }

        @Override
        public Boolean invoke(Reservation.FetchAvailableRoomsResponseBody fetchAvailableRoomsResponseBody) {
            if (!fetchAvailableRoomsResponseBody.info().isDone()) {
                pollForFetchAvailableRoomsResult(attemptNo + 1, transaction,
                        onSuccessCallback, onFailCallback);
            } else if (fetchAvailableRoomsResponseBody.info().isSuccess()) {
                pollHandler.removeCallbacksAndMessages(transaction);
                // The rooms array is wrapped as a fixed-size list view rather than copied.
                onSuccessCallback.apply(
                        Arrays.asList(fetchAvailableRoomsResponseBody.rooms()));
            } else {
                pollHandler.removeCallbacksAndMessages(transaction);
                onFailCallback.apply(
                        ZDKErrorType.registerError(fetchAvailableRoomsResponseBody.info().getCode(),
                                fetchAvailableRoomsResponseBody.info().getMessage()));
            }

            return false;
        }
    }

    /**
     * Handles a polled register payment response: polls again while the operation is ongoing,
     * otherwise stops polling and reports the registered payment or a failure.
     */
    private final class PaymentTransactionCallback implements Function1<Reservation.PaymentResponseBody, Boolean> {

        /**
         * Number of this check; ONGOING responses reschedule with attemptNo + 1.
         */
        private final int attemptNo;
        private final Function<Payment, Void> callback;
        /**
         * Id of the register-payment operation, used for the next check and for clearing pending
         * posts.
         */
        private final String paymentToken;
        private final Function<ErrorType, Void> errorCallback;

        PaymentTransactionCallback(int attemptNo,
                                   String paymentToken,
                                   Function<ErrorType, Void> errorCallback,
                                   Function<Payment, Void> callback) {
            this.attemptNo = attemptNo;
            this.paymentToken = paymentToken;
            this.errorCallback = errorCallback;
            this.callback = callback;
        }

        @Override
        public Boolean invoke(Reservation.PaymentResponseBody result) {
            // Only the exact status ONGOING continues polling; any other status, null included,
            // ends it.
            if ("ONGOING".equals(result.getOperationStatus())) {
                pollForRegisterPaymentResult(
                        attemptNo + 1, paymentToken, callback, errorCallback);
            } else {
                // Read before polling stops and handed to the success callback only when the state
                // is REGISTER_SUCCEEDED.
                Reservation.Payment payment = result.getPayment();

                pollHandler.removeCallbacksAndMessages(paymentToken);
                // Success needs payment state REGISTER_SUCCEEDED; any other state, a missing one
                // included, is reported as UKNOWN_ERROR and the server's state text is not passed
                // on.
                if ("REGISTER_SUCCEEDED".equals(result.getPaymentState())) {
                    callback.apply(payment);
                } else {
                    errorCallback.apply(ZDKErrorType.UKNOWN_ERROR);
                }
            }
            return false;
        }
    }

    /**
     * Handles a polled make payment response: polls again while the operation is ongoing,
     * otherwise stops polling and reports success or a failure.
     */
    private final class MakePaymentTransactionCallback implements Function1<Reservation.PaymentResponseBody, Boolean> {

        /**
         * Number of this check; ONGOING responses reschedule with attemptNo + 1.
         */
        private final int attemptNo;
        private final Function<Void, Void> callback;
        private final String paymentToken;
        private final Function<ErrorType, Void> errorCallback;

        MakePaymentTransactionCallback(int attemptNo,
                                       String paymentToken,
                                       Function<ErrorType, Void> errorCallback,
                                       Function<Void, Void> callback) {
            this.attemptNo = attemptNo;
            this.paymentToken = paymentToken;
            this.errorCallback = errorCallback;
            this.callback = callback;
        }

        @Override
        public Boolean invoke(Reservation.PaymentResponseBody result) {
            // Same status rule as register-payment polling: only ONGOING keeps checking.
            if ("ONGOING".equals(result.getOperationStatus())) {
                pollForMakePaymentResult(
                        attemptNo + 1, paymentToken, callback, errorCallback);
            } else {
                result.getPayment();

                pollHandler.removeCallbacksAndMessages(paymentToken);
                // Completion is recognised only by payment state PMS_PAYMENT_COMPLETE; the payment
                // object is not passed on and the success callback receives null, while any other
                // state becomes UKNOWN_ERROR.
                if ("PMS_PAYMENT_COMPLETE".equals(result.getPaymentState())) {
                    callback.apply(null);
                } else {
                    errorCallback.apply(ZDKErrorType.UKNOWN_ERROR);
                }
            }
            return false;
        }
    }
}
