/*
 * Turns offers into content cards, one per offer, with each card tagged SHOW_OFFER and carrying
 * the same promo code.
 */
package app.mapper

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.zdk.Amenity
import com.dortanex.zdk.Offer
import app.analytics.CardEvent

class OfferMapper {

    /**
     * A null list yields an empty list.
     */
    fun toContentCards(list: List<Offer>?, promoCode: String): List<ContentCardDataModel> =
        list?.map(fun(offer: Offer): ContentCardDataModel {
            // Each amenity icon goes into a SiteAsset with no second value.
            val amenities = offer.getOfferAmenities().map(fun(data: Amenity): ContentCardDataModel.Offer.OfferAmenity {
                return ContentCardDataModel.Offer.OfferAmenity(
                    SiteAsset(data.iconUri, null),
                    data.title,
                )
            })

            // Only the offer section carries data; the positional strings are empty, the SiteAsset
            // is empty and the number is 0.
            return ContentCardDataModel(
                analyticsTag = CardEvent.SHOW_OFFER,
                "",
                "",
                siteAsset = SiteAsset(null, null),
                0,
                action = if (offer.hasNestedOffers()) ContentCardDataModel.Action.OFFERS else ContentCardDataModel.Action.INFO,
                offer = ContentCardDataModel.Offer(
                    offer.getTitle(), offer.getCaption(), offer.getDescription(),
                    offer.getResourceInfo().thumbnailUri,
                    SiteAsset(offer.getResourceInfo().imageUri, null),
                    offer.isDirectToLink,
                    offer.processUriOverride,
                    amenities,
                    offer.getProcessTitle(),
                    offer.processUriOverride,
                    offer.siteZuid,
                    promoCode,
                )
            )
        }) ?: listOf()

}
