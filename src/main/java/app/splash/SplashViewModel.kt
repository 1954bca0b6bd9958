/*
 * Start-up view model whose constructor kicks off the Remote Config fetch and hands completion to
 * SplashTaskListener with this model. The screen observes the one-shot events loadingState,
 * goToTellaNoEvent and sharedReservationClaimed. Share links are claimed on the IO dispatcher
 * through the room repository.
 */
package app.splash

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.booking.HotelSiteUseCase
import app.mapper.InfoCardMapper
import app.repository.local.LocalRepository
import app.repository.local.LocalStateSource
import app.repository.room.RoomRepository
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Start-up logic of the launcher: fetches and activates Remote Config, then (SplashTaskListener)
 * loads the customer or the active site and saves its header assets (loadSites); loadingState
 * turns true when that is over, and goToTellaNo sends the guest on to My Stay. A share link
 * claims the shared reservation first.
 */
class SplashViewModel internal constructor(
    private val analyticsTracker: AnalyticsTracker,
    private val localRepository: LocalRepository,
    private val hoteSource: LocalStateSource,
    hotelSiteUseCase: HotelSiteUseCase,
    private val infoCardMapper: InfoCardMapper,
    private val activeReservationZuid: String,
    private val isSignedIn: Boolean,
    activeSiteZuid: String,
    private val roomRepository: RoomRepository
) : ViewModel(), CoroutineScope {

    /**
     * Coroutines launched here run on the IO dispatcher, so results are posted to live data rather
     * than set.
     */
    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    internal val siteUseCase = hotelSiteUseCase

    val siteId = activeSiteZuid

    val appAssets = mutableListOf<SiteAppAsset>()

    val loadingState = SingleLiveEvent<Boolean>()

    /** Posted once the splash is done and My Stay is to be opened. */
    val goToTellaNoEvent = SingleLiveEvent<Boolean>()

    /** Whether the reservation of a share link was claimed. */
    val sharedReservationClaimed = SingleLiveEvent<Boolean>()

    init {
        // Registered in init, so the fetch starts as soon as the model is built; the listener gets
        // this model to continue the loading.
        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(SplashTaskListener(this))
    }

    fun goToTellaNo() {
        // postValue lets this be called from the IO coroutine in handleDeepLink as well as from
        // the main thread.
        goToTellaNoEvent.postValue(true)
    }

    /** A share link `<schema>://<deepLink>/reservation/share/<zuid>/<token>` claims the reservation, then opens My Stay. */
    fun handleDeepLink(link: Uri) {
        val segments = link.pathSegments
        // Paths that are too short or not reservation/share are ignored; for
        // /reservation/share/abc/xyz, segment 2 is the zuid abc and segment 3 the token xyz, and
        // any further segments are unused.
        if (segments.size < 4 || segments[0] != "reservation" || segments[1] != "share") return
        launch {
            // A failed claim counts as not claimed, so the event posts false rather than an error.
            val claimed = roomRepository.fetchSharedReservation(segments[2], segments[3]).getOrDefault(false)
            sharedReservationClaimed.postValue(claimed)
            if (claimed) goToTellaNo()
        }
    }
}
