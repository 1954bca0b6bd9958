package app.splash

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.booking.HotelSiteUseCase
import app.mapper.InfoCardMapper
import app.repository.local.LocalRepository
import app.repository.local.LocalStateSource
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Start-up logic of the launcher: fetches and activates Remote Config, then (SplashTaskListener)
 * loads the customer or the active site and saves its header assets (loadSites); loadingState
 * turns true when that is over, and goToTellaNo sends the guest on to My Stay.
 */
class SplashViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val localRepository: LocalRepository,
    private val hoteSource: LocalStateSource,
    hotelSiteUseCase: HotelSiteUseCase,
    private val infoCardMapper: InfoCardMapper,
    private val activeReservationZuid: String,
    private val isSignedIn: Boolean,
    activeSiteZuid: String
) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    val siteUseCase = hotelSiteUseCase

    val siteId = activeSiteZuid

    val appAssets = mutableListOf<SiteAppAsset>()

    val loadingState = SingleLiveEvent<Boolean>()

    /** Posted once the splash is done and My Stay is to be opened. */
    val goToTellaNoEvent = SingleLiveEvent<Boolean>()

    init {
        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(SplashTaskListener(this))
    }

    fun goToTellaNo() {
        goToTellaNoEvent.postValue(true)
    }
}
