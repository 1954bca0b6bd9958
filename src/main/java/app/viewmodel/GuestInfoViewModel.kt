package app.viewmodel

import androidx.lifecycle.LiveData
import booking.models.RegistrationModel

/**
 * A view model that holds guest-info form pages (registration, find reservation), as its
 * implementers give it.
 */
interface GuestInfoViewModel {

    /** Reports the shown page to analytics. */
    fun trackPage(screenName: String)

    /** Fires when the shown page is not complete, so the form points at its first open question. */
    fun getFinishEvent(): LiveData<Void>

    /** The shown page and the main guest's pages; null when there is none. */
    fun getPageSummary(): RegistrationModel?
}
