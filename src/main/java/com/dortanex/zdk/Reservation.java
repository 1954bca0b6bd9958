/*
 * Public view of one reservation: getters expose its dates, guests, room, key, site, state,
 * properties and references, while the other methods change or fetch it. No operation returns a
 * value; each reports through its own listener type, which has one success callback and one
 * failure callback carrying an ErrorType. Fetches that take a CachePolicy let the caller choose
 * between network and locally stored data. Payments come in two kinds, a deposit and payment of
 * folio windows, and every payment method has an overload that adds a string config map.
 */
package com.dortanex.zdk;

import android.graphics.Bitmap;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A guest's reservation at a site, with its stay actions (check-in, check-out, payments, guests).
 */
public interface Reservation {

    List<Guest> getAdditionalGuests();

    String getAssignedRoomId();

    Date getCheckinAt();

    Date getCheckoutAt();

    Date getCreatedAt();

    String getDoorZuid();

    Date getEstimatedArrivalAt();

    Guest getGuest();

    Key getKey();

    List<String> getLinkedOffers();

    String getNotes();

    int getNumberOfAdults();

    int getNumberOfChildren();

    String getPMSReference();

    Date getPmsCreatedAt();

    Map<String, String> getProperties();

    Map<String, String> getReferences();

    ReservationState getReservationState();

    RoomInfo getRoomInfo();

    String getRoomUnitId();

    Site getSite();

    Date getUpdatedAt();

    String getZuid();

    boolean hasRoomAssigned();

    /**
     * A boxed Boolean, unlike hasRoomAssigned, so breakfast and soft check-in may also be null.
     */
    Boolean isBreakfastIncluded();

    Boolean isSoftCheckin();

    /**
     * A deposit is a single amount and currency, with no folio windows involved.
     */
    void registerDepositPayment(long amount, String currency, OnReservationPaymentRegisterListener listener);

    void registerDepositPayment(long amount, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener);

    /**
     * Older form without a PaymentType; the overloads below state PAY or TOKENIZE explicitly.
     */
    @Deprecated
    void registerPayment(List<PaymentWindow> paymentWindows, String currency, OnReservationPaymentRegisterListener listener);

    @Deprecated
    void registerPayment(List<PaymentWindow> paymentWindows, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener);

    /**
     * Each PaymentWindow names a folio window and the sum paid on it; the currency applies to all
     * of them.
     */
    void registerPayment(PaymentType paymentType, List<PaymentWindow> paymentWindows, String currency, OnReservationPaymentRegisterListener listener);

    void registerPayment(PaymentType paymentType, List<PaymentWindow> paymentWindows, String currency, Map<String, String> config, OnReservationPaymentRegisterListener listener);

    /**
     * Sends the whole guest list in one call, while updateGuest sends one guest; both report
     * through the same listener type.
     */
    void updateAllGuests(List<Guest> guests, OnReservationGuestUpdateListener listener);

    void updateGuest(Guest guest, OnReservationGuestUpdateListener listener);

    /**
     * Room assignment, unassignment and makePayment all report through the generic update
     * listener, whose success callback carries no data.
     */
    void assignRoom(Room room, OnReservationUpdateListener listener);

    void unassignRoom(OnReservationUpdateListener listener);

    void share(String email, OnReservationShareListener listener);

    /**
     * Each returned Room carries its RoomState alongside its id.
     */
    void fetchAvailableRooms(OnFetchAvailableRoomsListener listener);

    /**
     * Delivers the properties map to the listener rather than returning it, under the given
     * CachePolicy.
     */
    void fetchProperties(CachePolicy cachePolicy, OnFetchPropertiesListener listener);

    /**
     * Takes no CachePolicy, and success passes no data back.
     */
    void fetchCurrent(OnReservationFetchListener listener);

    void fetchFolio(CachePolicy cachePolicy, OnFetchFolioListener listener);

    void fetchDepositInfo(CachePolicy cachePolicy, OnFetchDepositInfoListener listener);

    void fetchRoomState(OnFetchRoomStateListener listener);

    /**
     * Check-in and check-out share ReservationParameters, but each has its own listener type.
     */
    void checkIn(ReservationParameters parameters, OnCheckInListener listener);

    void checkOut(ReservationParameters parameters, OnCheckOutListener listener);

    void makePayment(String operationId, OnReservationUpdateListener listener);

    /**
     * The signature is passed as an Android Bitmap.
     */
    void registerSignature(Bitmap signature, OnSignatureRegisterListener listener);

    /**
     * A key claim sends only the token; its success callback carries nothing.
     */
    void claimKey(String token, OnReservationKeyClaimListener listener);

    /**
     * Public states; a stored Reservation.State maps here by constant name.
     */
    enum ReservationState {
        UNAUTHORIZED,
        AUTHORIZED,
        CHECKED_IN,
        INHOUSE,
        CHECKED_OUT,
        UNHANDLED_RESERVATION,
        PENDING_CHECKIN,
        PRE_CHECKED_IN,
        PENDING_CHECKOUT,
        UNKNOWN
    }

    /**
     * Selects the operation of the registerPayment overloads that take a PaymentType.
     */
    enum PaymentType {
        PAY,
        TOKENIZE
    }

    /**
     * Extra parameters of a check-in or check-out; callers pass null for none.
     */
    class ReservationParameters {
    }

    interface OnCheckInListener {
        void onCheckIn();

        void onCheckInFailed(ErrorType errorType);
    }

    interface OnCheckOutListener {
        void onCheckOut();

        void onCheckOutFailed(ErrorType errorType);
    }

    interface OnFetchFolioListener {
        void onFetchFolioFinished(Folio folio);

        void onFetchFolioFailed(ErrorType errorType);
    }

    interface OnFetchDepositInfoListener {
        void onFetchDepositInfoFinished(DepositInfo depositInfo);

        void onFetchDepositInfoFailed(ErrorType errorType);
    }

    interface OnFetchRoomStateListener {
        void onFetchRoomStateFinished(RoomState roomState);

        void onFetchRoomStateFailed(ErrorType errorType);
    }

    interface OnFetchAvailableRoomsListener {
        void onFetchAvailableRoomsFinished(List<Room> rooms);

        void onFetchAvailableRoomsFailed(ErrorType errorType);
    }

    interface OnFetchPropertiesListener {
        void onFetchPropertiesFinished(Map<String, String> properties);

        void onFetchPropertiesFailed(ErrorType errorType);
    }

    interface OnReservationFetchListener {
        void onReservationFetched();

        void onReservationFetchFailed(ErrorType errorType);
    }

    interface OnReservationUpdateListener {
        void onReservationUpdated();

        void onReservationUpdateFailed(ErrorType errorType);
    }

    interface OnReservationGuestUpdateListener {
        void onReservationGuestUpdated();

        void onReservationGuestUpdateFailed(ErrorType errorType);
    }

    interface OnReservationKeyClaimListener {
        void onReservationKeyClaimed();

        void onReservationKeyClaimFailed(ErrorType errorType);
    }

    interface OnReservationShareListener {
        void onReservationShared();

        void onReservationSharedFailed(ErrorType errorType);
    }

    interface OnReservationPaymentRegisterListener {
        void onReservationPaymentRegistered(Payment payment);

        void onReservationPaymentRegisterFailed(ErrorType errorType);
    }

    interface OnSignatureRegisterListener {
        void onSignatureRegistered();

        void onSignatureRegisterFailed(ErrorType errorType);
    }
}
