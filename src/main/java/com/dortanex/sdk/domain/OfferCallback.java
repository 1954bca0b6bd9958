package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;
import kotlin.jvm.functions.Function1;

// Dispatches to the target chosen by variant.
public final class OfferCallback implements Function1 {
    /**
     * Chosen only by the constructors: 0 for all offers, 1 for offers by type.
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

    @Override
    public final Object invoke(Object value) {
        // Both branches get the fetched offer array.
        switch (this.variant) {
            case 0:
                return Offer.collectAllOffers((com.dortanex.zdk.Reservation) this.owner, (DortanexManager.OnAllOffersFetchListener) this.listener, (Offer.Data[]) value);
            default:
                return Offer.filterOffersByType((Offer.Type[]) this.owner, (DortanexManager.OnOffersFetchListener) this.listener, (Offer.Data[]) value);
        }
    }
}
