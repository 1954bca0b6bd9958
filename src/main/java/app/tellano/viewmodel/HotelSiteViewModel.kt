/*
 * ViewModel over a SiteAppAssetsSource that serves as its own coroutine scope. Coroutines launched
 * from it run on Dispatchers.Default under a new Job that the ViewModel does not keep.
 */
package app.tellano.viewmodel

import androidx.lifecycle.ViewModel
import app.ui.util.SingleLiveEvent
import app.usecase.SiteAppAssetsSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class HotelSiteViewModel(
    private val hotelSiteUseCase: SiteAppAssetsSource
): ViewModel(), CoroutineScope {

    // A new job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    init {
        val events= SingleLiveEvent<Void?>()
    }
}
