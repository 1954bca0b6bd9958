/*
 * Declares the view-facing contract of the registration and check-in flow. It exposes one-shot
 * events for check-in status, loading cards, profile, next and submit steps, live registration
 * data and the page position, along with the actions that drive them.
 */
package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import guestregister.GuestRegisterDataModel
import guestregister.GuestRegisterPageDataModel

interface QuariDexDataSource {

    fun getCheckInStatus(): SingleLiveEvent<InfoCardState>

    fun getCheckInEvent(): SingleLiveEvent<LoadingCardModel>

    fun getRegistrationState(): LiveData<GuestRegisterPageDataModel>

    /**
     * The Void payload carries no data; observers react only to the event firing.
     */
    fun getProfileEvent(): SingleLiveEvent<Void>

    fun getCurrentPage(): Int

    fun submitRegistration()

    fun getRegistrationStateLiveData(): LiveData<GuestRegisterDataModel>

    /**
     * Paired with getCurrentPage() to keep the current step across screen changes.
     */
    fun setCurrentPage(page: Int)

    fun refreshStay()

    fun getNextEvent(): SingleLiveEvent<Void>

    fun showFirstStep()

    fun onNextClick()

    fun getSubmitEvent(): SingleLiveEvent<Void>
}
