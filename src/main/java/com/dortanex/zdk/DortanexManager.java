package com.dortanex.zdk;

import com.dortanex.sdk.internal.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used for interacting with the gateway SDK
 */
public interface DortanexManager {

    /**
     * Listener for the result of fetching a single reservation
     */
    interface OnFetchReservationListener {

        /**
         * Called when a reservation has been fetched successfully
         *
         * @param reservation
         */
        void onFetchReservationFinished(Reservation reservation);

        /**
         * Called when a reservation could not be fetched
         *
         * @param error
         */
        void onFetchReservationFailed(ErrorType error);
    }

    /**
     * Listener for the result of fetching reservations
     */
    interface OnFetchReservationsListener {

        /**
         * Called when one or more reservations have been fetched successfully
         *
         * @param reservations
         */
        void onFetchReservationsFinished(List<Reservation> reservations);

        /**
         * Called when reservations could not be fetched
         *
         * @param error
         */
        void onFetchReservationsFailed(ErrorType error);
    }

    /**
     * Listener for the result of a reservation search
     */
    interface OnFindReservationsListener {

        /**
         * Called when one ore more reservations have been found successfully
         *
         * @param reservations
         */
        void onFindReservationsFinished(List<Reservation> reservations);

        /**
         * Called when no reservations could be found with the given parameters
         *
         * @param error
         */
        void onFindReservationsFailed(ErrorType error);
    }

    /**
     * Interface for delegates providing sites related functionality
     */
    interface OnFetchSitesListener {

        /**
         * Called when sites have been fetched successfully
         */
        void onFetchSitesFinished(List<Site> sites);

        /**
         * Called when fetching sites has failed
         *
         * @param error
         */
        void onFetchSitesFailed(ErrorType error);
    }

    /**
     * Interface for delegates providing site related functionality
     */
    interface OnFetchSiteListener {

        /**
         * Called when site have been fetched successfully
         */
        void onFetchSiteFinished(Site site);

        /**
         * Called when fetching site has failed
         *
         * @param error
         */
        void onFetchSiteFailed(ErrorType error);
    }

    /**
     * Listener for the result of fetching customer sites
     */
    interface OnFetchCustomerSitesListener {

        /**
         * Called when customer sites have been successfully fetched
         *
         * @param customerSites
         */
        void onFetchCustomerSitesFinished(CustomerSites customerSites);

        /**
         * Called when customer sites were not fetched successfully
         *
         * @param error
         */
        void onFetchCustomerSitesFailed(ErrorType error);
    }

    /**
     * Listener for the result of fetching the reservation find configuration
     */
    interface OnFetchReservationFindConfigurationListener {

        /**
         * Called when configuration has been successfully fetched
         *
         * @param configuration
         */
        void onFetchReservationFindConfigurationFinished(String configuration);

        /**
         * Called when configuration was not fetched successfully
         *
         * @param error
         */
        void onFetchReservationFindConfigurationFailed(ErrorType error);
    }

    /**
     * Listener for the result of fetching the guest registration configuration
     */
    interface OnFetchQuariDexConfigurationListener {

        /**
         * Called when configuration has been successfully fetched
         *
         * @param configuration
         */
        void onFetchQuariDexConfigurationFinished(String configuration);

        /**
         * Called when configuration was not fetched successfully
         *
         * @param error
         */
        void onFetchQuariDexConfigurationFailed(ErrorType error);
    }


    /**
     * Interface for delegates for providing keys related functionality
     */
    interface OnFetchKeysListener {

        /**
         * Called when keys was fetched successfully
         *
         * @param keys
         */
        void onFetchKeysFinished(List<Key> keys);

        /**
         * Called when fetching keys was not successful
         *
         * @param error
         * @param keys Cached keys if available
         */
        void onFetchKeysFailed(ErrorType error, List<Key> keys);
    }

    /**
     * Interface for delegates for providing device and phone verification functionality
     */
    interface OnPhoneVerificationListener {

        /**
         * Called when phone verification was successful
         */
        void OnPhoneVerificationSuccess();

        /**
         * Called when verification was not successful
         *
         * @param error
         */
        void OnPhoneVerificationFailed(ErrorType error);
    }

    /**
     * Interface for delegates for providing push token service
     */
    interface OnPushTokenSentListener {

        /**
         * Called when push token was sent successfully to backend.
         */
        void onPushTokenSentSuccess();

        /**
         * Called when push token could not be sent to backend.
         */
        void onPushTokenSentFailed();
    }

    /**
     * Interface for delegates for receiving offers related to a site, reservation, or customer
     */
    interface OnOffersFetchListener {

        /**
         * Called when offers associated with a site, reservation, or customer where successfully fetched
         *
         * @param offers
         */
        void onOffersFetched(List<Offer> offers);

        /**
         * Called when offers could not be fetched
         *
         * @param error
         */
        void onOffersFetchFailed(ErrorType error);
    }

    /**
     * Interface for delegates for receiving offers related to a reservation or site
     */
    interface OnAllOffersFetchListener {

        /**
         * Called when offers were successfully fetched
         *
         * @param offers
         */
        void onOffersFetched(Offers offers);

        /**
         * Called when offers could not be fetched
         *
         * @param error
         */
        void onOffersFetchFailed(ErrorType error);
    }

    /**
     * Interface for delegates for receiving offers related to a reservation or site
     */
    interface OnReservationOffersFetchListener {

        /**
         * Called when offers were successfully fetched
         *
         * @param offers
         */
        void onOffersFetched(List<Offer> offers, List<Offer> alternativeOffers);

        /**
         * Called when offers could not be fetched
         *
         * @param error
         */
        void onOffersFetchFailed(ErrorType error);
    }

    /**
     * A container class used for storing search parameters when searching for reservations
     */
    class FindParameters {

        private static final String PMS_REFERENCE = "internal_reference";

        private static final String CONFIRMATION_REFERENCE = "external_reference";

        private static final String FIRST_NAME = "first_name";

        private static final String LAST_NAME = "last_name";

        private static final String EMAIL = "email";

        private static final String PHONE_NUMBER = "phone_number";

        private static final String MEMBERSHIP_NUMBER = "membership_nbr";

        private static final String MEMBERSHIP_TYPE = "membership_type";

        private static final String SITE_ZUID = "site_zuid";

        private static final String CHECKIN_AT = "checkin_at";

        private static final String CHECKOUT_AT = "checkout_at";

        /**
         * Starts as a mutable HashMap; after setParameters with a non-null map it becomes the
         * caller's map itself.
         */
        private Map<String, String> mParameters = new HashMap<>();

        public FindParameters() {
        }

        /**
         * A null map leaves the parameters empty rather than failing.
         */
        public FindParameters(Map<String, String> parameters) {
            this();
            setParameters(parameters);
        }

        /**
         * Adds a specific parameter; empty names or values are ignored
         *
         * @param name
         * @param value
         * @return this instance
         */
        public FindParameters addParameter(String name, String value) {
            // Both name and value must pass Utils.notEmpty; a rejected pair is skipped silently
            // and the same instance is still returned for chaining. Adding an existing name
            // overwrites its earlier value.
            if (Utils.notEmpty(name) && Utils.notEmpty(value)) synchronized (this) {
                mParameters.put(name, value);
            }

            return this;
        }

        /**
         *
         * @return Parameters to be used in the search
         */
        public Map<String, String> getParameters() {
            // Returns the live map, not a copy; changes by the caller alter this instance's
            // parameters outside the lock.
            return mParameters;
        }

        /**
         * Set checkin date as a search parameter
         *
         * @param checkinDate
         * @return this instance
         */
        public FindParameters setCheckinDate(Date checkinDate) {
            // A null date is ignored, so an earlier check-in value stays in place; the date is
            // passed as epoch milliseconds to Utils.formatDate.
            if (checkinDate != null) addParameter(CHECKIN_AT, Utils.formatDate(checkinDate.getTime()));

            return this;
        }

        /**
         * Set checkout date as search parameter
         *
         * @param checkoutDate
         * @return this instance
         */
        public FindParameters setCheckoutDate(Date checkoutDate) {
            // Same rule as the check-in date: null leaves any existing checkout value unchanged.
            if (checkoutDate != null) addParameter(CHECKOUT_AT, Utils.formatDate(checkoutDate.getTime()));

            return this;
        }

        /**
         * Set confirmation reference as a search parameter
         *
         * @param confirmationReference
         * @return this instance
         */
        public FindParameters setConfirmatonReference(String confirmationReference) {

            return addParameter(CONFIRMATION_REFERENCE, confirmationReference);
        }

        /**
         * Set email as search parameter
         *
         * @param email
         * @return this instance
         */
        public FindParameters setEmail(String email) {

            return addParameter(EMAIL, email);
        }

        /**
         * Set first name as search parameter
         *
         * @param firstName
         * @return this instance
         */
        public FindParameters setFirstName(String firstName) {

            return addParameter(FIRST_NAME, firstName);
        }

        /**
         * Set last name as search parameter
         *
         * @param lastName
         * @return this instance
         */
        public FindParameters setLastName(String lastName) {

            return addParameter(LAST_NAME, lastName);
        }

        /**
         * Set membership number as search parameter
         *
         * @param membershipNumber
         * @return this instance
         */
        public FindParameters setMembershipNumber(String membershipNumber) {

            return addParameter(MEMBERSHIP_NUMBER, membershipNumber);
        }

        /**
         * Set membership type parameter
         *
         * @param membershipType
         * @return this instance
         */
        public FindParameters setMembershipType(String membershipType) {

            return addParameter(MEMBERSHIP_TYPE, membershipType);
        }

        /**
         * Set the pms reference parameter
         *
         * @param pmsReference
         * @return this instance
         */
        public FindParameters setPMSReference(String pmsReference) {

            return addParameter(PMS_REFERENCE, pmsReference);
        }

        /**
         * Replaces all parameters; a null map clears the current parameters
         *
         * @param parameters
         */
        public void setParameters(Map<String, String> parameters) {

            // Locks on this instance, the same monitor addParameter uses, so replacement and
            // additions do not interleave.
            synchronized (this) {
                // A non-null map is adopted by reference, so later addParameter calls write into
                // the caller's map; null clears the current map in place instead of replacing it.
                if (parameters != null)
                    mParameters = parameters;
                else mParameters.clear();
            }
        }

        /**
         * Set phone number parameter
         *
         * @param phoneNumber
         * @return this instance
         */
        public FindParameters setPhoneNumber(String phoneNumber) {

            return addParameter(PHONE_NUMBER, phoneNumber);
        }

        /**
         * Set site/hotel parameter
         *
         * @param siteZuid
         * @return this instance
         */
        public FindParameters setSiteZuid(String siteZuid) {

            return addParameter(SITE_ZUID, siteZuid);
        }
    }

    /**
     * Returns the zuid of the OwnerDevice using the gateway SDK.
     *
     * @return zuid of this device
     */
    String getDeviceZuid();

    /**
     * Returns a  door identified by the given zuid.
     *
     * @param zuid zuid of the door
     * @return the matching door, null if no match
     */
    Door getDoorByZuid(String zuid);

    /**
     * Return all valid keys that saved locally on the SDK for the OwnerDevice. If none it will return an empty list.
     *
     * For valid keys that saved on devices, please add them to the device's gateway SDK manually.
     *
     * @return List of Keys within the SDK. Empty list if none
     */
    List<Key> getKeys();

    /**
     * Returns a key identified by the given zuid.
     *
     * Valid keys assigned to the OwnerDevice will be saved on the device & returned from there.
     *
     * For valid keys that saved on other devices, please add them to the device's gateway SDK.
     *
     * @param zuid zuid of the key
     * @return the matching key, null if no match
     */
    Key getKeyByZuid(String zuid);

    /**
     * Returns a key corresponding to the given doorReference
     *
     * Valid key for a door assigned to the OwnerDevice will be saved on the device & returned from there.
     *
     * For valid keys that saved on other devices, please add them to the device's gateway SDK.
     *
     * @param doorReference
     * @return the matching key
     */
    Key getKeyByDoorReference(String doorReference);

    /**
     * Fetches all keys assigned to the OwnerDevice from the backend, also available from getKeys().
     * If assigned keys are not fetchable from backend then local keys saved on the device will be returned
     * to the application.
     *
     * @param listener
     */
    @Deprecated
    void fetchKeys(CachePolicy cachePolicy, OnFetchKeysListener listener);

    /**
     * Fetches all keys assigned to the OwnerDevice with CachePolicy.FetchOnly from the backend, also available from getKeys().
     * If assigned keys are not fetchable from backend then local keys saved on the device will be returned
     * to the application.
     *
     * @param listener
     */
    void fetchKeys(OnFetchKeysListener listener);

    /**
     * Gets all sites related to this gateway.
     * @param cachePolicy
     * @param listener
     */
    void fetchSites(CachePolicy cachePolicy, OnFetchSitesListener listener);

    /**
     * Fetch specific site based on domain property. Can be used both before device activation or after for retrieving site specific configurations.
     * @param cachePolicy
     * @param domain Identificator of a site
     * @param listener
     */
    void fetchSite(CachePolicy cachePolicy, String domain, OnFetchSiteListener listener);

    /**
     * Fetches site & root site of an end customer
     * @param cachePolicy
     * @param listener
     */
    void fetchCustomerSites(CachePolicy cachePolicy, OnFetchCustomerSitesListener listener);

    /**
     * Fetches configuration details for a reservation find response depending on the site/hotel.
     * Can be triggered both before user activation or afterwards.
     * @param cachePolicy
     * @param siteZuid
     * @param listener
     */
    void fetchReservationFindConfiguration(CachePolicy cachePolicy, String siteZuid, String language , OnFetchReservationFindConfigurationListener listener);

    /**
     * Fetches configuration details for guest registration depending on the site/hotel.
     * Can be triggered both before user activation or afterwards.
     * @param cachePolicy
     * @param siteZuid
     * @param listener
     */
    void fetchQuariDexConfiguration(CachePolicy cachePolicy, String siteZuid, String language , OnFetchQuariDexConfigurationListener listener);

    /**
     * Fetches reservation related to the given reservation id. Reservation id should be in format with SITE.RESERVATION
     * @param cachePolicy
     * @param reservationPrefixZuid
     * @param listener
     */
    void fetchReservation(CachePolicy cachePolicy, String reservationPrefixZuid, OnFetchReservationListener listener);

    /**
     * Fetches reservations related to your end customer.
     * @param cachePolicy
     * @param listener
     */
    void fetchReservations(CachePolicy cachePolicy, OnFetchReservationsListener listener);

    /**
     * Performs reservation lookup based on the provided parameters for this customer.
     * @param parameters
     * @param listener
     */
    void findReservations(FindParameters parameters, OnFindReservationsListener listener);


    /**
     * Searches for a reservation with the PMS reference belonging to the specific site.
     * @param pmsReferenceNumber confimation reference number from the site search in pms.
     * @param siteZuid site domain property.
     * @param lastName lastname of the guest.
     * @param language iso639 reference to language.
     * @param listener
     */
    @Deprecated
    void findReservationsWithPMSReference(final String pmsReferenceNumber,
                                   final String siteZuid,
                                   final String language,
                                   final String lastName,
                                   OnFindReservationsListener listener);

    /**
     * Searches for a reservation number with a reference belonging to the specific site.
     * @param confimationReference confimation reference number from the site.
     * @param siteZuid site domain property.
     * @param firstName firstname of the guest.
     * @param lastName lastname of the guest.
     * @param listener
     */
    @Deprecated
    void findReservationsWithConfirmationReference(final String confimationReference,
                                            final String siteZuid,
                                            final String firstName,
                                            final String lastName,
                                            final Date checkinAt,
                                            final Date checkoutAt,
                                            OnFindReservationsListener listener);

    /**
     * Searches for a reservation number with a reference belonging to the specific site.
     * @param confimationReference confimation reference number from the site.
     * @param siteZuid site domain property.
     * @param lastName lastname of the guest.
     * @param listener
     */
    @Deprecated
    void findReservationsWithConfirmationReference(final String confimationReference,
                                            final String siteZuid,
                                            final String lastName,
                                            final Date checkinAt,
                                            final Date checkoutAt,
                                            OnFindReservationsListener listener);

    /**
     * Fetches shared reservation related to the given reservation id. Reservation id should be in format with SITE.RESERVATION
     * @param reservationPrefixZuid
     * @param sharedToken
     * @param listener
     */
    void fetchSharedReservation(String reservationPrefixZuid, String sharedToken, final OnFetchReservationListener listener);

    /**
     * Fetches reservation related to the given reservation id, using the local reservation cache.
     * Reservation id should be in format with SITE.RESERVATION
     * @param reservationPrefixZuid
     * @param listener
     */
    void fetchUpdatedReservation(String reservationPrefixZuid, final OnFetchReservationListener listener);

    /**
     * Builds and sends SMS verification request to the backend. Gateway will wait until sms
     * code is verified and respond with did the verification succeed or not. In case of successfully verified phone number
     * it will also update it in owner device.
     *
     * @param phoneNumber Phone number to be registered.
     * @param listener OnPhoneVerificationListener
     */
    void requestSMSChallenge(final String phoneNumber, final OnPhoneVerificationListener listener);

    /**
     * Sets owner device as verified phone number and push notification enabled. Backend will send challengue code to the given phone number.
     * Function will return success if backend was able to send challengue code to the phone.
     * To receive first key for digital key after succesful activation and verification of phone number
     * user should use fetchKey functions before.
     *
     *
     * @param phoneNumber Phone number to be registered.
     * @param listener OnPhoneVerificationListener
     */
    void verifyPhone(final String phoneNumber, final OnPhoneVerificationListener listener);

    /**
     * Send push token request to backend.
     *
     * @param pushToken Service push token correlated to the device after receiving push registration.
     * @param pushService Service identifier string, FCM in case of Google FCM, APNS in case of Appple push notification service.
     * @param listener OnPushTokenSentListener
     */
    void updatePushToken(String pushToken, String pushService, OnPushTokenSentListener listener);

    /**
     * Get information of available offers related to the given site.
     *
     * @param listener OnOffersFetchListener
     */
    void getSiteOffers(Site site, OnOffersFetchListener listener);

    /**
     * Get information of available offers related to the given reservation.
     *
     * @param listener OnOffersFetchListener
     */
    void getReservationOffers(Reservation reservation, OnOffersFetchListener listener);

    /**
     * Get information of available offers related to the customer logged into the gateway SDK.
     *
     * @param listener OnOffersFetchListener
     */
    void getCustomerOffers(OnOffersFetchListener listener);

    /**
     * Get information of all available offers related to the given reservation.
     *
     * @param reservation
     * @param listener OnAllOffersFetchListener
     */
    void getAllOffers(Reservation reservation, OnAllOffersFetchListener listener);

}
