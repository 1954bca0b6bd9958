/*
 * Declares observable check-in state: one-shot card, navigation and cancel events, plus a live
 * flag for check-in eligibility.
 */
package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent

interface RegistrationStatusSource {

    val scrollToCard: SingleLiveEvent<InfoCardState>

    val navigateEvent: SingleLiveEvent<Void>

    val cancelEvent: SingleLiveEvent<Void>

    val canCheckIn: LiveData<Boolean>

}
