package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import guestregister.GuestRegisterDataModel
import guestregister.GuestRegisterPageDataModel

/**
 * Contract for the registration screen's events, state and step navigation.
 */
interface QuariDexDataSource {

    /**
     * Single events fire once, so a rotation does not show the check-in card again.
     */
    fun getCheckInEvent(): SingleLiveEvent<InfoCardState>

    fun getCheckInStatus(): SingleLiveEvent<LoadingCardModel>

    fun getStayInfo(): LiveData<GuestRegisterPageDataModel>

    fun getProfileEvent(): SingleLiveEvent<Void>

    fun getStepIndex(): Int

    fun submitRegistration()

    fun getRegistrationState(): LiveData<GuestRegisterDataModel>

    /**
     * Paired with getStepIndex() to keep the current step across screen changes.
     */
    fun setStepIndex(i: Int)

    fun refreshStay()

    fun getCheckOutEvent(): SingleLiveEvent<Void>

    fun showFirstStep()

    fun clearSession()

    fun getCheckInError(): SingleLiveEvent<Void>
}
