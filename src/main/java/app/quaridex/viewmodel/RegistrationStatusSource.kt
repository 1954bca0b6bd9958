package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent

/**
 * Status-only view of registration for screens that react to check-in results.
 */
interface RegistrationStatusSource {

    fun getCheckInAction(): SingleLiveEvent<InfoCardState>

    fun getNavigateToStay(): SingleLiveEvent<Void>

    fun getErrorEvent(): SingleLiveEvent<Void>

    fun getCanCheckIn(): LiveData<Boolean>

}
