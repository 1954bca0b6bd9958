/*
 * When it is created, this view model starts a job that loads site app assets and sets loading to
 * true. Each call to getReservationDetails observes the stored reservation. Every non-null
 * emission launches a coroutine that waits for the asset job and then runs
 * LoadReservationDetailsCoroutine. That coroutine fills the returned live data and sets loading to
 * false.
 */
package app.reservationdetails.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.callbacks.AnalyticsEvent
import app.reservationdetails.ReservationDetailsDataModel
import app.ui.util.SingleLiveEvent
import app.booking.HotelSiteUseCase
import app.data.repository.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * View model for the reservation details.
 *
 * @param reservationZuid reservation zuid
 */
internal class ReservationDetailsViewModel constructor(
        val analyticsService: AnalyticsTracker,
        val reservationZuid: String,
        val reservationUseCase: ReservationUseCase,
        val hotelSiteUseCase: HotelSiteUseCase
) : ViewModel(), CoroutineScope, ReservationDetailsContract {

    /**
     * Work runs on Dispatchers.Default, and each read of this property builds a new Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    private val actionEvent = SingleLiveEvent<Void?>()
    val loading  : SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    /**
     * Filled by the init job. LoadReservationDetailsCoroutine reads it to pick the room image, but
     * only after siteAssetsJob has completed.
     */
    val siteAssets: MutableList<SiteAppAsset> = mutableListOf()

    private val siteAssetsJob: Job

    init {
        // Stays true until a details load publishes its result.
        loading.value = true
        siteAssetsJob = launch {
            siteAssets.clear()
            // A null result leaves siteAssets empty.
            hotelSiteUseCase.getSiteAppAssets()?.let {
                siteAssets.addAll(it)
            }
        }
    }

    /**
     * Each call makes its own MediatorLiveData. Like any MediatorLiveData source, the reservation
     * is only observed while the returned live data is active, and null reservations are skipped.
     */
    override fun getReservationDetails(): LiveData<ReservationDetailsDataModel> {
        val liveData = MediatorLiveData<ReservationDetailsDataModel>()
        liveData.addSource(reservationUseCase.observeGuestReservation(reservationZuid)) { guestReservation ->
            if (guestReservation != null) {
                launch {
                    // Makes sure siteAssets is filled before the room image lookup. After the job
                    // has completed once, join returns at once.
                    siteAssetsJob.join()
                    // The coroutine's own scope is passed in, so the async lookups run as its
                    // children.
                    LoadReservationDetailsCoroutine(guestReservation, this@ReservationDetailsViewModel, liveData).load(this)
                }
            }
        }
        return liveData
    }

    override fun trackEvent(event: String) {
        analyticsService.logScreenView(AnalyticsEvent("Reservation Details", event))
    }

    override fun isLoading(): LiveData<Boolean> {
        return loading
    }

    override fun getActionEvent(): SingleLiveEvent<Void?> {
        return actionEvent
    }
}
