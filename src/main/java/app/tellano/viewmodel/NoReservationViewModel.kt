/*
 * Backs the screen shown when no reservation is found. It loads the customer's sites and a header
 * asset, then publishes whether any site has a phone or a location. On request it also serves map
 * markers and a list of phone choices. Each action launches a coroutine on the Default dispatcher
 * under this ViewModel's job and reads sites from the use case. Results are posted to LiveData or
 * single-shot events only after switching to the Main dispatcher. Click handlers log an analytics
 * event first, and the map and dialer handlers fetch sites again instead of reusing the loaded
 * list.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.BookingEvent
import app.callbacks.AnalyticsEvent
import app.mapper.SiteMapper
import app.ui.util.SingleLiveEvent
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.sdk.domain.Site
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoReservationViewModel(
    private val analytics: AnalyticsTracker,
    private val hotelSiteUseCase: HotelSiteSource
) : ViewModel(), NoReservationActions, CoroutineScope {

    /*** Pair<"Hotel name: Phone number" label, Phone number> */
    private val phoneOptions = SingleLiveEvent<List<Pair<String, String>>>()
    private val hasPhone = MutableLiveData<Boolean>()
    private val hasLocation = MutableLiveData<Boolean>()
    /**
     * Filled by loadSites, which clears it before refilling, so repeated loads do not pile up
     * duplicate assets.
     */
    private val assets = ArrayList<SiteAppAsset>()
    private val loading = MutableLiveData<Boolean>()
    private val siteAsset = SingleLiveEvent<SiteAsset>()
    private val mapMarkers = SingleLiveEvent<List<MapDataModel>>()

    override fun getMapMarkers(): SingleLiveEvent<List<MapDataModel>> {
        return mapMarkers
    }

    private val job: Job = SupervisorJob()

    /**
     * All launches share one supervisor job, so a failing launch does not cancel the others.
     * The job is cancelled in onCleared, which ties running work to the ViewModel's lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Cancelling the job before the superclass cleanup cancels in-flight site fetches, so they do
     * not post values after the ViewModel is cleared.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    override fun getHasPhone(): LiveData<Boolean> {
        return hasPhone
    }

    override fun trackNoReservationEvent(value: String) {
        analytics.logScreenView(AnalyticsEvent("No Reservation", value))
    }

    override fun getLoading(): LiveData<Boolean> {
        return loading
    }

    override fun getSiteAsset(): SingleLiveEvent<SiteAsset> {
        return siteAsset
    }

    override fun onLocationClick() {
        analytics.logEvent(BookingEvent.Map)
        launch {
            // A failed fetch becomes null through getOrNull, so nothing is posted. mapNotNull
            // drops sites with no geo data or unconvertible coordinates instead of failing the
            // whole list, and the first two coordinate elements become the marker position.
            hotelSiteUseCase.fetchCustomerSites().getOrNull()?.sites()?.mapNotNull { site ->
                val geo = site.siteDetails.addressInfo.geo ?: return@mapNotNull null
                val latLng = geo.toCoordinates() ?: return@mapNotNull null
                MapDataModel(
                    latLng[0],
                    latLng[1],
                    site.name,
                    site.siteDetails.addressInfo.city,
                    site.siteDetails.appResourceInfo.thumbnailUri
                )
            }?.run {
                // LiveData values are set on the main thread, hence the switch. An empty list is
                // still posted when no site yields coordinates.
                withContext(Dispatchers.Main) {
                    mapMarkers.value = this@run
                }
            }
        }
    }

    override fun loadSites(noReservationFound: Boolean) {
        launch {
            assets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.run {
                assets.addAll(this)
            }
            SiteMapper().run {
                val hotelSites = hotelSiteUseCase.fetchCustomerSites().getOrNull()?.sites()?.map {
                    toHotelSite(it)
                }
                // When the fetch fails, any is called on null and gives null, and comparing with
                // true turns that into false. For example, two sites with phones null and a blank
                // string also give false.
                val hasPhone = hotelSites?.any { !it.phone.isNullOrBlank() } == true
                val hasLocation = hotelSites?.any { !it.geo.isNullOrBlank() } == true

                withContext(Dispatchers.Main) {
                    // The header is the first asset with exactly this name. When none matches,
                    // SiteAsset receives a null url and a null timestamp.
                    val headerAsset = assets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                    this@NoReservationViewModel.siteAsset.value =
                        SiteAsset(headerAsset?.url, headerAsset?.timeStamp?.toString())
                    this@NoReservationViewModel.hasLocation.value = hasLocation
                    this@NoReservationViewModel.hasPhone.value = hasPhone
                    // Loading is cleared only here, after the other values are posted, so
                    // observers already see the final flags when it turns false.
                    this@NoReservationViewModel.loading.value = false
                }
            }
        }
    }

    override fun getHasLocation(): LiveData<Boolean> {
        return hasLocation
    }

    override fun getPhoneOptions(): SingleLiveEvent<List<Pair<String, String>>> {
        return phoneOptions
    }

    override fun onContactClick() {
        analytics.logEvent(BookingEvent.FindReservation)
    }

    override fun onPhoneDialerClick() {
        analytics.logEvent(BookingEvent.CallHotel)
        launch {
            // Only sites with a non-blank phone are offered. Each becomes a pair of a "name:
            // phone" label and the raw phone, so a site named Lido with phone 555 gives ("Lido:
            // 555", "555").
            hotelSiteUseCase.fetchCustomerSites().getOrNull()?.sites()?.filter { s: Site.Data ->
                !s.siteDetails.contactInfo.phone.isNullOrBlank()
            }
                ?.map { s: Site.Data ->
                    "${s.name}: ${s.siteDetails.contactInfo.phone}" to s.siteDetails.contactInfo.phone
                }
                ?.run {
                    withContext(Dispatchers.Main) {
                        phoneOptions.value = this@run
                    }
                }
        }
    }

    override fun onCloseClick() {
        analytics.logEvent(BookingEvent.BookRoom)
    }
}
