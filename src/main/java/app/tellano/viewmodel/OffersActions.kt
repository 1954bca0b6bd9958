/*
 * Contract for the offers view. It provides retained LiveData for the card list and the current
 * card, and one-shot events for the header asset and the offer state. It also has calls to select,
 * open and close offers, show terms and track events.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.datamodel.ContentCardListDataModel
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

interface OffersActions {

    val siteAsset: SingleLiveEvent<SiteAsset>
    val cardItem: LiveData<ContentCardListDataModel.ContentCardItem>
    val cardList: LiveData<ContentCardListDataModel>
    val offerState: SingleLiveEvent<Boolean>

    val isOfferOpen: Boolean

    fun onTerms()
    fun onClose()
    fun selectOffer(offer: ContentCardDataModel.Offer?, title: String)
    fun openCard(cardDataModel: ContentCardDataModel)
    fun trackEvent(event: String)
}
