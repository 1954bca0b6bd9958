/*
 * Loads the customer's sites once when created, maps each to a HotelDataModel, and publishes the
 * list with its first entry as the default selection. The fetch runs on Dispatchers.Default and
 * switches to Main before writing LiveData. selectSite then replaces the selection and fires a
 * one-shot close event.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.callbacks.AnalyticsEvent
import app.datamodel.HotelListDataModel
import app.datamodel.HotelListDataModel.HotelDataModel
import app.ui.util.SingleLiveEvent
import app.auth.CustomerSitesSource
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutHotelsViewModel(
   private val analyticsService: AnalyticsTracker,
   private val hotelSiteUseCase: CustomerSitesSource
): ViewModel(), AboutHotelsState, AboutHotelsEvents, CoroutineScope by CoroutineScope(Dispatchers.Default) {

    override val sites: MutableLiveData<HotelListDataModel> = MutableLiveData()
    override val selectedSite: MutableLiveData<HotelDataModel?> = MutableLiveData()
    override val closeEvents = SingleLiveEvent<Void?>()

    init {
        launch {
            // A failed Result becomes null through getOrNull, and orEmpty turns a null list into
            // an empty one. In that case sites is set to an empty list and selectedSite to null.
            val sites = hotelSiteUseCase.fetchCustomerSites().getOrNull()

            val hotels = sites?.sites()?.map {
                HotelDataModel(
                    name = it.name,
                    image = SiteAsset(it.siteDetails.appResourceInfo.iconUri, null),
                    city = it.siteDetails.addressInfo.city,
                    country = it.description,
                    phone = it.siteDetails.termsAndConditionsUri,
                    email = it.siteDetails.dataPolicyUri,
                    timeZone = it.siteDetails.faqUri
                )
            }.orEmpty()

            // LiveData.value may only be set on the main thread, and the selection is written
            // before the list.
            withContext(Dispatchers.Main) {
                selectedSite.value = hotels.firstOrNull()
                this@AboutHotelsViewModel.sites.value = HotelListDataModel(hotelData = hotels)
            }
        }
    }

    override fun selectSite(model: HotelDataModel) {
        selectedSite.value = model
        // Setting null on the SingleLiveEvent notifies observers once.
        closeEvents.value = null
    }

    override fun trackEvent(eventName: String) {
        // Every event is logged under the fixed screen name "About App".
        analyticsService.logScreenView(AnalyticsEvent("About App", eventName))
    }
}
