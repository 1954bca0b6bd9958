/*
 * Backs the fingertip-signature step. It logs save and clear actions and screen views to
 * analytics. Once a signature is saved, it marks the reservation checked in and then sets
 * navigateEvent. When a save fails, it maps the site's app assets to an info card and asks the
 * screen to scroll to it. Site assets load once in the background at construction, and
 * loadingState is true while a save runs, false after a failure, and also serves as canCheckIn.
 */
package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.SaveEvent
import app.callbacks.AnalyticsEvent
import app.booking.HotelSiteUseCase
import app.repository.reservation.ReservationRepository
import app.repository.reservation.RoomAssetMapper
import app.signature.FingertipSignaturePresenter
import app.ui.util.SingleLiveEvent
import app.infocard.InfoCardState
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class RegisterFingertipViewModel(
    private val analyticsService: AnalyticsTracker,
    private val activeReservationZuid: String,
    private val hotelSiteUseCase: HotelSiteUseCase,
    private val reservationUseCase: ReservationRepository,
    private val cardUseCase: RoomAssetMapper
) : ViewModel(), RegistrationStatusSource, FingertipSignaturePresenter, CoroutineScope {

    /**
     * Filled by init and read by onSignatureFailed; it stays empty when the site use case returns
     * null, and clear() lets a reload replace the contents instead of appending.
     */
    private val siteAppAssets = mutableListOf<SiteAppAsset>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            siteAppAssets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.let { siteAppAssets.addAll(it) }
        }
    }

    override val scrollToCard = SingleLiveEvent<InfoCardState>()
    override val navigateEvent = SingleLiveEvent<Void>()
    override val cancelEvent = SingleLiveEvent<Void>()
    val loadingState = MutableLiveData<Boolean>()

    /**
     * launch in onSignatureSaved uses this context, so it runs on the Default dispatcher under
     * this Job rather than under viewModelScope.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Default

    override fun getSignerUid(): String = activeReservationZuid

    override fun onSaveClicked() {
        analyticsService.logEvent(SaveEvent.Save)
    }

    override fun onClearClicked() {
        analyticsService.logEvent(SaveEvent.Clear)
    }

    override fun onSignatureSaved() {
        // The navigation event is set only after setCheckedIn returns, and on the main dispatcher
        // because LiveData values are set there.
        launch {
            reservationUseCase.setCheckedIn(activeReservationZuid, true)
            withContext(Dispatchers.Main) {
                navigateEvent.value = null
            }
        }
    }

    override fun onSaveStarted() {
        loadingState.value = true
    }

    override fun trackScreen(screenName: String) {
        analyticsService.logScreenView(AnalyticsEvent("Fingertip Signature", screenName))
    }

    override fun onSignatureFailed() {
        loadingState.value = false
        // The card contents come from whatever site assets have been loaded, passed through the
        // mapper.
        val roomAssets = cardUseCase.toRoomAssets(siteAppAssets)
        val cardData = InfoCardDataModel(
            roomAssets.analyticsTag,
            roomAssets.siteAsset,
            roomAssets.imageResId,
            roomAssets.titleResId,
            roomAssets.contentText,
            roomAssets.negativeButtonTitle,
            roomAssets.positiveButtonTitle
        )
        scrollToCard.value = InfoCardState(cardData)
    }

    /**
     * Mirrors loadingState, so observers see true while a save is in progress and false after a
     * failure.
     */
    override val canCheckIn: LiveData<Boolean>
        get() = loadingState
}
