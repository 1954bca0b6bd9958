/*
 * Questionnaire navigation state and a one-shot void result, plus calls to refresh and to track
 * open, close and named events.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import app.datamodel.QuestionnaireDataModel
import app.ui.util.SingleLiveEvent

interface ProfileTracker {
    val navigationState: MutableLiveData<QuestionnaireDataModel>
    val voidResult: SingleLiveEvent<Void?>
    fun onRefresh()
    fun trackEvent(eventName: String)
    fun trackOpen()
    fun trackClose()
}
