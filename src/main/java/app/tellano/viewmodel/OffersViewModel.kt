/*
 * Offers tab view model: onTerms loads the header and then the offers, selectOffer reloads them
 * for a chosen offer or back to the full list, and loadOffers publishes the cards on the main
 * thread between offerState true and false. The site zuid and the open offer are state shared by
 * those calls.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.CardEvent
import app.callbacks.AnalyticsEvent
import app.datamodel.ContentCardListDataModel
import app.mapper.OfferMapper
import app.ui.util.SingleLiveEvent
import app.usecase.OfferListUseCase
import app.usecase.OffersUseCase
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The Offers tab: the discover header and the customer's, the site's and the active reservation's
 * offers, and, once an offer with offers of its own is chosen, those offers under its title until
 * the guest goes back.
 */
class OffersViewModel(
    private val analytics: AnalyticsTracker,
    private val offersUseCase: OffersUseCase,
    private val offerListUseCase: OfferListUseCase
) : ViewModel(), OffersActions, CoroutineScope {

    /**
     * Launched work runs on IO, so every live data write below switches to Main.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    override val siteAsset = SingleLiveEvent<SiteAsset>()
    override val cardItem = MutableLiveData<ContentCardListDataModel.ContentCardItem>()
    override val cardList = MutableLiveData<ContentCardListDataModel>()
    override val offerState = SingleLiveEvent<Boolean>()

    /**
     * Empty until onTerms has found the discover header; selecting no offer reloads with this
     * zuid.
     */
    private var siteZuid = ""
    private var openOffer: ContentCardDataModel.Offer? = null

    override val isOfferOpen: Boolean
        get() = openOffer != null

    /** Loads the discover header and the offers. */
    override fun onTerms() {
        launch {
            // Null assets, or no asset named DISCOVER_HEADER, leave the header null and the site
            // zuid empty.
            val header = offersUseCase.getSiteAppAssets()?.firstOrNull { it.name == "DISCOVER_HEADER" }
            siteZuid = header?.siteZuid.orEmpty()
            withContext(Dispatchers.Main) { siteAsset.value = SiteAsset(header?.url, header?.timeStamp?.toString()) }
            loadOffers(siteZuid, null)
        }
    }

    override fun onClose() {
        analytics.logScreenView(AnalyticsEvent("Offers", "Header"))
    }

    /** A chosen offer shows the offers of its site; none (going back) shows all the offers again. */
    override fun selectOffer(offer: ContentCardDataModel.Offer?, title: String) {
        // Stored before the load starts, so isOfferOpen answers at once.
        openOffer = offer
        launch { loadOffers(offer?.endDate ?: siteZuid, offer?.title) }
    }

    override fun openCard(cardDataModel: ContentCardDataModel) {
        analytics.logEvent(CardEvent(cardDataModel.analyticsTag))
    }

    override fun trackEvent(event: String) {
        analytics.logScreenView(AnalyticsEvent("Offers", event))
    }

    private suspend fun loadOffers(zuid: String, title: String?) {
        // offerState true marks the load as running; it turns false only after the cards are set.
        withContext(Dispatchers.Main) { offerState.value = true }
        // A failed lookup counts as no site offers; with a title only these are shown, otherwise
        // they sit between the customer's and the reservation's offers, and distinctBy keeps the
        // first copy of each zuid.
        val site = offersUseCase.getOffersForSite(zuid).getOrNull().orEmpty()
        // The customer's offers may hold the site's and the reservation's again: each is shown once.
        val offers = if (title != null) site else (offerListUseCase.getCustomerOffers().getOrNull().orEmpty() + site +
            offerListUseCase.getOffers().getOrNull().orEmpty()).distinctBy { it.zuid }
        val cards = OfferMapper().toContentCards(offers, "")
        withContext(Dispatchers.Main) {
            // The flag tells the page whether a chosen offer's title heads the list; a null title
            // means the full list.
            cardItem.value = ContentCardListDataModel.ContentCardItem(title != null, title)
            cardList.value = ContentCardListDataModel(cards)
            offerState.value = false
        }
    }
}
