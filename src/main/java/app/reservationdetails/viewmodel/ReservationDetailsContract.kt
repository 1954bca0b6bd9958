/*
 * Declares what the reservation details screen observes: the details model, a loading flag and
 * one-shot action events, plus analytics tracking.
 */
package app.reservationdetails.viewmodel

import androidx.lifecycle.LiveData
import app.reservationdetails.ReservationDetailsDataModel
import app.ui.util.SingleLiveEvent

internal interface ReservationDetailsContract {

    fun getReservationDetails(): LiveData<ReservationDetailsDataModel>

    fun trackEvent(event: String)

    fun isLoading(): LiveData<Boolean>

    fun getActionEvent(): SingleLiveEvent<Void?>
}
