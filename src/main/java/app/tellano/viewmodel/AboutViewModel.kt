/*
 * ViewModel that serves as its own coroutine scope and, when created, fetches the hotel site from
 * HotelSiteSource in a coroutine on Dispatchers.Default.
 */
package app.tellano.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.ui.util.SingleLiveEvent
import app.usecase.HotelSiteSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AboutViewModel(
    analyticsService: AnalyticsTracker,
    private val hotelSiteUseCase: HotelSiteSource
): ViewModel(), CoroutineScope {

    // A new job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    init {
        val events= SingleLiveEvent<Void?>()

        // The context getter builds a fresh Job, so this coroutine has no parent job held by the
        // ViewModel.
        launch {
            val site = hotelSiteUseCase.fetchHotelSite()



        }
    }
}
