/*
 * Holds the state of the room key screen: it watches the stored reservation, caches site assets
 * and drives unlock, pause, resume and stop through the unlocker wrapper. Site assets are fetched
 * once on IO at construction, and later header and info card lookups search that cached list by
 * name. Until the fetch finishes, or if it returns null, those lookups match nothing and yield a
 * header with null url and timestamp. Unlock results from the SDK listener, headers, info cards
 * and share deep links all reach the screen as one-shot events. Sharing fetches a token off the
 * main thread and turns it into a deep link or an error card built from remote config texts.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.KeyEvent
import app.analytics.UiMessages
import app.callbacks.AnalyticsEvent
import app.datamodel.RoomKeyDataModel
import app.infocard.InfoCardState
import app.reservation.UnlockListenerWrapper
import app.usecase.SiteAppAssetsSource as HotelSiteUseCase
import app.ui.util.SingleLiveEvent
import app.booking.KeyUseCase as ReservationInfoUseCase
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase as BookingRepository
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.DortanexApps
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Key
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RoomKeyViewModel(
    private val analyticsService: AnalyticsTracker,
    override val activeReservationZuid: String,
    private val hotelSiteUseCase: HotelSiteUseCase,
    internal val useCase: ReservationInfoUseCase,
    internal val reservationUseCase: BookingRepository
) : ViewModel(), RoomKeyContract, CoroutineScope, Key.OnUnlockListener {

    // A new job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    /**
     * Returns true when no unlocker has been set or the key's vendor is Salto; stopUnlocking and
     * pauseUnlocking use the same Salto check to leave Salto keys alone.
     */
    override fun isManualUnlockRequired() =
        keyUnlocker == null || keyUnlocker!!.key.lockVendor == Key.LockVendor.Salto

    override val reservationState = MediatorLiveData<RoomKeyDataModel>()

    override val unlockResult = SingleLiveEvent<Boolean>()

    override val headerAsset = SingleLiveEvent<SiteAsset>()

    override val shareInProgress = MutableLiveData<Boolean>()

    override val infoCardEvent = SingleLiveEvent<InfoCardState>()

    override val deeplinkEvent = SingleLiveEvent<String>()

    /**
     * Written only by the init load and read by every name lookup below.
     */
    private val assets = mutableListOf<SiteAppAsset>()

    /**
     * While this is null, each unlock method here does nothing and manual unlock is reported as
     * required.
     */
    internal var keyUnlocker: UnlockListenerWrapper? = null

    init {
        launch {
            // Clearing before addAll keeps the list to the single latest result.
            assets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.let { result ->
                assets.addAll(result)
                // A missing asset is not an error: the header is still posted, with null url and
                // timestamp.
                val siteAsset = result.find { asset -> asset.name == "MOBILE_KEY_HEADER" }
                val header = SiteAsset(siteAsset?.url, siteAsset?.timeStamp?.toString())
                // Posted from the IO dispatcher here, unlike the values set on the main thread.
                headerAsset.postValue(header)
            }
        }
        // Every change of the stored reservation and its key rebuilds the key card and the
        // unlocker of the reservation's key.
        reservationState.addSource(useCase.observeReservation(activeReservationZuid)) { data ->
            launch { onUpdateView(data?.reservation) }
        }
    }

    // The SDK reports from its unlock thread, so the result is posted to the main thread.
    override fun onUnlock() {
        unlockResult.postValue(true)
    }

    /**
     * Every error type posts the same false, so observers see only success or failure.
     */
    override fun onUnlockFailed(type: ErrorType) {
        unlockResult.postValue(false)
    }

    /**
     * The screen view is always logged; an unlock starts only when unlockAttempt is true and an
     * unlocker exists.
     */
    override fun logRoomKeyAction(action: String, unlockAttempt: Boolean) {
        analyticsService.logScreenView(AnalyticsEvent("Room Key", action))
        if (unlockAttempt) {
            keyUnlocker?.triggerUnlock()
        }
    }

    override fun shareReservation() {
        // setValue needs the main thread, so this call must come from it; the flag is cleared on
        // Main once shareKey returns, whether it succeeded or failed.
        shareInProgress.setValue(true)
        analyticsService.logEvent(KeyEvent.ShareKey)
        // Running on Main lets the setValue calls below work, while withContext moves only the
        // network call to IO.
        launch(Dispatchers.Main) {
            val createShareToken = withContext(Dispatchers.IO) {
                reservationUseCase.shareKey(activeReservationZuid)
            }
            shareInProgress.setValue(false)
            createShareToken.onSuccess { token ->
                val context = DortanexApps.getAppContext()
                val schema = context.getString(R.string.deeplinkSchema)
                val host = "$schema://${context.getString(R.string.urlPrefix)}"
                val deeplink = "$schema://${context.getString(R.string.deepLink)}"
                val suffix: String =
                    "&apn=${context.packageName}&isi=YOUR_APP_STORE_ID&ibi=YOUR_IOS_BUNDLE_ID"
                deeplinkEvent.postValue("$host/?link=$deeplink/reservation/share/${activeReservationZuid}/$token$suffix")
            }
            createShareToken.onFailure { error ->
                val errorMessage = if ((error as DortanexError).code == "213") {
                    // replace turns each literal backslash-n sequence in the remote text into a
                    // line break.
                    Firebase.remoteConfig.getString("share_key_error_description").replace("\\n", "\n")
                } else {
                    Firebase.remoteConfig.getString("share_key_error_description").replace("\\n", "\n")
                }
                // The share error card reuses the tutorial header asset.
                val siteAsset = assets.find { asset -> asset.name == "KEY_TUTORIAL_HEADER" }
                val header = SiteAsset(siteAsset?.url, siteAsset?.timeStamp?.toString())
                val data = InfoCardDataModel(
                    analyticsTag = UiMessages.ERROR_SHARE_KEY,
                    siteAsset = header,
                    imageResId = R.drawable.header_room_key,
                    titleResId = Firebase.remoteConfig.getString("error_title").replace("\\n", "\n"),
                    contentText = errorMessage,
                    negativeButtonTitle = Firebase.remoteConfig.getString("ok_action").replace("\\n", "\n")
                )
                infoCardEvent.setValue(InfoCardState(data))
            }
        }
    }

    /**
     * Acts only on a disabled, non-Salto unlocker: it re-enables it, clears inProgress and stops
     * the SDK unlock, in that order.
     */
    override fun stopUnlocking(autoUnlockRequired: Boolean) {
        if(keyUnlocker!=null){

            if(keyUnlocker!!.enabled.not() && (keyUnlocker!!.key.lockVendor != Key.LockVendor.Salto)){
                keyUnlocker!!.enabled=true
                keyUnlocker!!.inProgress=false
                keyUnlocker!!.key.stopUnlock()
            }
        }

    }

    /**
     * Only an unlock in progress is paused; inProgress is cleared before the SDK pause.
     */
    override fun pauseUnlocking() {
        keyUnlocker?.let { keyUnlocker ->
            if (keyUnlocker.inProgress && keyUnlocker.key.lockVendor!= Key.LockVendor.Salto) {
                keyUnlocker.inProgress =false
                keyUnlocker.key.pauseUnlock()
            }
        }
    }



    /**
     * Unlike resumeUnlockIfReady, this triggers with no readiness check.
     */
    override fun resumeUnlocking() {
        keyUnlocker?.triggerUnlock()
    }



    /**
     * Re-posts the header from the cached list without fetching again.
     */
    override fun loadMobileKeyHeader() {
        val siteAsset = assets.find { asset -> asset.name == "MOBILE_KEY_HEADER" }
        val header = SiteAsset(siteAsset?.url, siteAsset?.timeStamp?.toString())
        headerAsset.postValue(header)
    }

    override fun resumeUnlockIfReady(
        isUnlockReady: Boolean,
        isResumed: Boolean
    ) {
        // Both flags must be true, so a ready key on a screen that is not resumed does nothing.
        if (isUnlockReady && isResumed) {
            keyUnlocker?.triggerUnlock()
        }
    }

    /**
     * hideUnlock travels with the card state, and the card is dismissible, unlike the share error
     * card, which keeps the model's default.
     */
    override fun showKeyTutorial(hideUnlock: () -> Unit) {
        val siteAsset = assets.find { asset -> asset.name == "KEY_TUTORIAL_HEADER" }
        val header = SiteAsset(siteAsset?.url, siteAsset?.timeStamp?.toString())
        val data = InfoCardDataModel(
            analyticsTag = UiMessages.INFO_KEY_TUTORIAL,
            siteAsset = header,
            imageResId = R.drawable.header_room_key,
            titleResId = Firebase.remoteConfig.getString("key_tutorial_title"),
            contentText = Firebase.remoteConfig.getString("key_tutorial_description"),
            negativeButtonTitle = Firebase.remoteConfig.getString("ok_action"),
            dismissible = true
        )
        infoCardEvent.setValue(InfoCardState(data, hideUnlock))
    }
}
