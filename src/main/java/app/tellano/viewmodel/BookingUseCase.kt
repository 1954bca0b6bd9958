/*
 * uiState is mutable live data, so both implementers and the page can write it; validation events
 * are one-shot and carry no payload.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import app.datamodel.QuestionnaireDataModel
import app.ui.util.SingleLiveEvent

/**
 * The guest profile page: the questionnaire state, its validation events and the edit and save
 * actions.
 */
interface BookingUseCase {
    val uiState: MutableLiveData<QuestionnaireDataModel>
    val validationEvents: SingleLiveEvent<Void?>
    fun refreshFields()
    fun lockFields()
    fun trackEvent(action: String)
    fun onSaveClick()
}
