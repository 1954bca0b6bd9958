package com.dortanex.sdk.domain;

import com.google.common.base.Function;
import com.dortanex.zdk.DortanexManager;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class OfferCallback implements Function1 {
    /**
     * Chosen only by the constructors: 0 for all offers, 1 for offers by type, 2 for the push
     * token, 3 for customer-site errors, 4 for the poll timeout.
     */
    public final int variant;
    /**
     * Holds different types depending on variant, so owner and listener are cast in invoke and
     * only the constructor pairing keeps those casts valid.
     */
    public final Object owner;
    public final Object listener;

    public OfferCallback(com.dortanex.zdk.Reservation owner, DortanexManager.OnAllOffersFetchListener listener) {
        this.variant = 0;
        this.owner = owner;
        this.listener = listener;
    }

    public OfferCallback(Offer.Type[] owner, DortanexManager.OnOffersFetchListener listener) {
        this.variant = 1;
        this.owner = owner;
        this.listener = listener;
    }

    public OfferCallback(String owner, DortanexManager.OnPushTokenSentListener listener) {
        this.variant = 2;
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Constructors 3 and 4 both take ZDKDortanexManager and differ only in the listener type.
     */
    public OfferCallback(ZDKDortanexManager owner, DortanexManager.OnFetchCustomerSitesListener listener) {
        this.variant = 3;
        this.owner = owner;
        this.listener = listener;
    }

    public OfferCallback(ZDKDortanexManager owner, Function listener) {
        this.variant = 4;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument differs by branch: offer arrays for 0 and 1, Void for 2, and Throwable for
        // 3 and 4.
        switch (this.variant) {
            case 0:
                return Offer.collectAllOffers((com.dortanex.zdk.Reservation) this.owner, (DortanexManager.OnAllOffersFetchListener) this.listener, (Offer.Data[]) value);
            case 1:
                return Offer.filterOffersByType((Offer.Type[]) this.owner, (DortanexManager.OnOffersFetchListener) this.listener, (Offer.Data[]) value);
            case 2:
                return ZDKDortanexManager.handlePushTokenSent((String) this.owner, (DortanexManager.OnPushTokenSentListener) this.listener, (Void) value);
            case 3:
                return ZDKDortanexManager.handleCustomerSitesError((ZDKDortanexManager) this.owner, (DortanexManager.OnFetchCustomerSitesListener) this.listener, (Throwable) value);
            default:
                return ZDKDortanexManager.lambda$handlePollTimeoutError$7((ZDKDortanexManager) this.owner, (Function) this.listener, (Throwable) value);
        }
    }
}
