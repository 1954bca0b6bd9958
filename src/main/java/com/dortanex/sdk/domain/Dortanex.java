package com.dortanex.sdk.domain;

import android.content.Context;
import android.os.Bundle;

import com.dortanex.sdk.CredentialsManager;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.KeyStorageHelper;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.StorageHelper;
import com.dortanex.sdk.internal.Utils;

import java.util.List;

public class Dortanex {

    private static final String TAG = "Dortanex";
    /**
     * Placeholder ZUID of 32 zeros, used in URLs when no reservation, offer or previous
     * reservation is given.
     */
    private static final String ZEROED_ZUID = "00000000000000000000000000000000";
    /**
     * Set only once the setup task has run; every bundle builder and DefaultCredentialsManager
     * reads it, so calling them earlier throws NullPointerException.
     */
    private static StorageClient storage;

    public static Request<Bundle> buildCheckInWebControlData(Reservation.Data reservation) {
        // The trailing number selects which call the invoker makes; it must match the invoker's
        // switch.
        return Request.enqueueLocal(new ReservationDataInvocable(reservation, 4));
    }

    public static Request<Bundle> buildCheckOutWebControlData(Reservation.Data reservation) {
        return Request.enqueueLocal(new ReservationDataInvocable(reservation, 3));
    }

    public static Request<Bundle> buildClaimOfferWebControlData(Reservation.Data reservation, Offer.Data offer) {
        return Request.enqueueLocal(new RequestInvoker(offer, reservation));
    }

    public static Request<Bundle> buildCreateKeyControlData(String keyZuid) {
        // Kind 7 falls to the default branch of SingleArgInvoker, which builds the create-key
        // bundle.
        return Request.enqueueLocal(new SingleArgInvoker(keyZuid, 7));
    }

    public static Request<Bundle> buildFaqWebControlData() {
        return Request.enqueue(ServiceCallInvocable.DORTANEX_SIX);
    }

    public static Request<Bundle> buildNewReservationWebControlData(Site.Data data) {
        return Request.enqueueLocal(new FindReservationsTask(data));
    }

    public static Request<Bundle> buildPolicyWebControlData() {
        return Request.enqueue(ServiceCallInvocable.DORTANEX_FIVE);
    }

    public static Request<Bundle> buildSelectMultipleReservationWebControlData(List<String> zuids) {
        // Kind 2 here selects the ListInvocable branch, not the SingleArgInvoker or TwoArgInvoker
        // branch of the same number.
        return Request.enqueueLocal(new ListInvocable(zuids, 2));
    }

    public static Request<Bundle> buildTermsWebControlData() {
        return Request.enqueue(ServiceCallInvocable.DORTANEX_SEVEN);
    }

    public static Request<Bundle> buildTicketDetailsWebControlData(String reservationZuid, String ticketZuid, Long ticketId) {
        return Request.enqueueLocal(new KeyDortanexInvocable(reservationZuid, ticketZuid, ticketId));
    }

    /**
     * The "headers" array names the extra bundle keys to send as HTTP headers, so each name listed
     * must also be put as its own key.
     */
    private static Bundle buildWebControlDataBundle(String uri) {
        String authToken = storage.get("auth_token", String.class);
        Bundle retval = new Bundle();
        retval.putStringArray("headers", new String[]{"Authorization"});
        retval.putString("Authorization", authToken);
        retval.putString("url", uri);
        return retval;
    }

    public static void destroy() {
        NetworkHelper.overrideInstance(null);
    }

    /**
     * Setup Dortanex SDK with @param defaultLogin to true
     *
     * @param context           - context to be used
     * @param dortanexUrl         - base Dortanex URL
     * @param webViewUrl        - base Dortanex WebView URL
     * @param deviceId          - device ID that will be used across the SDK
     * @param gcmToken          - unused
     * @param silentLoginCookie - Dortanex silent login cookie used to authenticate user with
     *                          webview
     * @return - request that can be used to polling completion of Dortanex setup
     */
    public static Request<Void> setup(Context context,
                                      String dortanexUrl,
                                      String webViewUrl,
                                      String deviceId,
                                      String gcmToken,
                                      String silentLoginCookie) {
        // gcmToken is dropped, and defaultLogin is always true here.
        return setup(context, dortanexUrl, webViewUrl, deviceId, true, silentLoginCookie);
    }

    /**
     * Setup Dortanex SDK
     *
     * @param context           - context to be used
     * @param dortanexUrl         - base Dortanex URL
     * @param webViewUrl        - base Dortanex WebView URL
     * @param deviceId          - device ID that will be used across the SDK
     * @param silentLoginCookie - Dortanex silent login cookie used to authenticate user with
     *                          webview
     * @return - request that can be used to polling completion of Dortanex setup
     */

    public static Request<Void> setup(final Context context,
                                final String dortanexUrl,
                                final String webViewUrl,
                                final String deviceId,
                                final boolean defaultLogin,
                                final String silentLoginCookie) {

        // This task stores the URLs, sets up networking and storage, and assigns Dortanex.storage.
        final Request<Void> silentLogin = Request.enqueue(() -> {
            Context appContext = context.getApplicationContext();
            StorageHelper storageHelper = new StorageHelper(appContext);
            KeyStorageHelper keyStorageHelper = new KeyStorageHelper(appContext, storageHelper);

            storageHelper.save("api_root_url", dortanexUrl);
            storageHelper.save("wc_root_url", webViewUrl);
            NetworkHelper.setup(dortanexUrl, deviceId, new DefaultCredentialsManager());

            // The device reference is generated only once and then kept across later setups.
            if (Utils.isEmpty(storageHelper.get("device_reference", String.class))) {
                storageHelper.save("device_reference", Utils.generateReferenceId());
            }
            HelperLocator.setup(storageHelper, keyStorageHelper);
            Dortanex.storage = storageHelper;
            return null;
        });

        // With defaultLogin the returned request is the silent login, not the setup task, so
        // callers cannot poll setup completion through it.
        if (defaultLogin) {
            return Account.silentLogin(silentLoginCookie);
        } else {
            return silentLogin;
        }
    }

    /**
     * @param keyZuid ZUID of the Key that's to be used in the action.
     * @return Bundle containing necessary data.
     */
    public static Bundle buildCreateKeyBundle(String keyZuid) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);
        String createKeyBundle = String.format("%s/create_key/%s/%s", webControlRootUrl, accountZuid, keyZuid);

        return buildWebControlDataBundle(createKeyBundle);
    }

    /**
     * <b>IMPORTANT</b><br/>
     * For premium offers with special flow of claiming the offer, e.g. via additional payment
     * product, use {@link #buildClaimOfferBundle(Offer.Data, Reservation.Data)}. The offer may
     * contain additional data for such special flow. It will be then stored as
     * {@link Offer.Data#processUriOverride()} and used during building bundle - will be added as
     * webcontrol URL prefix.
     * <p>
     * Generally speaking - Offers with a set {@code processUriOverride()} should be claimed using
     * {@link #buildClaimOfferBundle(Offer.Data, Reservation.Data)}
     *
     * @param offer       Offer to be claimed by the user.
     * @param reservation Reservation that Offer will be claimed for.
     * @return Bundle containing necessary data.
     */

    public static Bundle buildClaimOfferBundle(Offer.Data offer, Reservation.Data reservation) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);

        String reservationZuid = ZEROED_ZUID;
        String offerZuid = ZEROED_ZUID;

        if (offer != null) {
            offerZuid = offer.id();
        }
        if (reservation != null) {
            reservationZuid = reservation.id();
        }

        String addToOfferBundle;

        // An override URL replaces the web control root, and the three ZUIDs go after "?" joined
        // by "&", e.g. "u?acc&res&off".
        if (offer != null && !Utils.isEmpty(offer.processUriOverride())) {
            addToOfferBundle = String.format("%s?%s&%s&%s",
                    offer.processUriOverride(), accountZuid, reservationZuid, offerZuid);
        } else {
            addToOfferBundle = String.format("%s/add_offer/%s/%s/%s",
                    webControlRootUrl, accountZuid, reservationZuid, offerZuid);
        }

        return buildWebControlDataBundle(addToOfferBundle);
    }

    /**
     * @param reservation Reservation which will be checked against Dortanex CheckIn. Required to
     *                    perform checkins.
     * @return Bundle containing necessary data.
     */
    public static Bundle buildCheckInBundle(Reservation.Data reservation) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);
        String reservationZuid = ZEROED_ZUID;
        if (reservation != null) {
            reservationZuid = reservation.id();
        }
        String checkInBundle = String.format(
                "%s/checkin/%s/%s", webControlRootUrl, accountZuid, reservationZuid);

        return buildWebControlDataBundle(checkInBundle);
    }

    /**
     * @param reservation Reservation which will be checked against Dortanex CheckOut. Required to
     *                    perform checkouts.
     * @return Bundle containing necessary data.
     */
    public static Bundle buildCheckOutBundle(Reservation.Data reservation) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);
        String reservationZuid = ZEROED_ZUID;
        if (reservation != null) {
            reservationZuid = reservation.id();
        }
        String checkout = String.format(
                "%s/checkout/%s/%s", webControlRootUrl, accountZuid, reservationZuid);

        return buildWebControlDataBundle(checkout);
    }

    /**
     * @param reservationZuids List of ZUIDs of Reservations that WebControl will load.
     * @return Bundle containing necessary data.
     */
    public static Bundle buildSelectMultipleReservationBundle(List<String> reservationZuids) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);

        StringBuilder rzuids = new StringBuilder();

        // A leading comma is added before each ZUID and the first one is removed, e.g. [a, b]
        // gives "a,b".
        for (String zuid : reservationZuids) {
            rzuids.append(",");
            rzuids.append(zuid);
        }
        // With an empty list there is no character to delete, so this throws
        // StringIndexOutOfBoundsException.
        rzuids.deleteCharAt(0);
        String selectResBundle = String.format(
                "%s/select_reservation/%s?reservations=%s", webControlRootUrl, accountZuid, rzuids.toString());

        return buildWebControlDataBundle(selectResBundle);
    }

    /**
     * @param previousReservation Previous Reservation's ZUID and context of supported languages.
     * @return Bundle containing necessary data.
     */
    public static Bundle buildNewReservationBundle(final Site.Data previousReservation) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String accountZuid = storage.get("account_id", String.class);

        String previousReservationZuid = ZEROED_ZUID;
        if (previousReservation != null) {
            previousReservationZuid = previousReservation.id();
        }

        String newReservation = String.format(
                "%s/new_reservation/%s/%s", webControlRootUrl, previousReservationZuid, accountZuid);

        return buildWebControlDataBundle(newReservation);
    }

    /**
     * Method for generating correct url string of Dortanex Terms Of Service WebControl page.
     */
    public static Bundle buildTermsBundle() {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String termsUrl = String.format(
                "%s/about/terms_and_conditions/", webControlRootUrl);

        return buildWebControlDataBundle(termsUrl);
    }

    /**
     * Method for generating correct url string of Dortanex Privacy Policy WebControl page.
     */
    public static Bundle buildPolicyBundle() {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String privacyPolicyUrl = String.format(
                "%s/about/gdpr/", webControlRootUrl);

        return buildWebControlDataBundle(privacyPolicyUrl);
    }

    /**
     * Method for generating correct url string of Dortanex Faq WebControl page.
     */
    public static Bundle buildFaqBundle() {
        String webControlRootUrl = storage.get("wc_root_url", String.class);
        String dortanexFaqUrl = String.format(
                "%s/about/faq/", webControlRootUrl);

        return buildWebControlDataBundle(dortanexFaqUrl);
    }

    /**
     * Method for generating correct url string of selected Ticket Details WebControl page.
     *
     * @param reservationZuid  - ZUID of the ticket reservation.
     * @param ticketCodeBase36 code of the ticket.
     * @param ticketId         id of ticket in reservation for deepLink
     */
    public static Bundle buildTicketDetailsBundle(
            final String reservationZuid, final String ticketCodeBase36, final Long ticketId) {
        String webControlRootUrl = storage.get("wc_root_url", String.class);

        // A null ticketId is formatted as "null", giving "#ticketnull".
        String url = String.format("%s/alice/sites/%s/reservations/%s/#ticket%s",
                webControlRootUrl, reservationZuid, ticketCodeBase36, ticketId);
        return buildWebControlDataBundle(url);
    }

    /**
     * Reads and writes credentials through Dortanex.storage, so it works only after setup has
     * assigned it.
     */
    public static final class DefaultCredentialsManager implements CredentialsManager {

        private DefaultCredentialsManager() {}

        @Override
        public void clearCredentials() {
            // Removes the device ID along with the account and token, so a later getDeviceId
            // returns whatever storage gives for a missing key.
            storage.delete("device_id");
            storage.delete("account_id");
            storage.delete("auth_token");
        }

        @Override
        public String getAccountId() {
            return storage.get("account_id", String.class);
        }

        @Override
        public String getAuthToken() {
            return storage.get("auth_token", String.class);
        }

        @Override
        public String getDeviceId() {
            return storage.get("device_id", String.class);
        }

        @Override
        public void updateAuthToken(String newAuthToken) {
            storage.save("auth_token", newAuthToken);
        }
    }
}
