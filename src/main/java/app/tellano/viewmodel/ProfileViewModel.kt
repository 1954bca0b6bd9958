/*
 * Loads a hotel check-in questionnaire in the background, prefills its autofill questions from
 * stored profile values and publishes it through uiState for a profile screen. The init coroutine
 * builds the shared fields, labels and checkInModel once. refreshFields and lockFields switch the
 * form between edit and view mode, and onSaveClick validates, locks and submits the answers. Until
 * loading finishes, fields and labels are empty and checkInModel is null, so those methods act on
 * nothing.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.ProfileEvent
import app.callbacks.AnalyticsEvent
import app.checkin.model.CheckInModel
import app.checkin.model.GuestInfoModel
import app.datamodel.QuestionnaireDataModel
import app.repository.reservation.HotelDataSource
import app.ui.util.SingleLiveEvent
import booking.models.InfoQuestionDataModel
import app.profile.ProfileRepository
import app.image.AnswerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class ProfileViewModel(
    private val analyticsService: AnalyticsTracker,
    private val useCase: ProfileRepository,
    reservationUseCase: HotelDataSource,
    private val phoneEditable: Boolean,
    private val saveEnabled: Boolean,
    private val activeSiteZuid: String
) : ViewModel(),
    BookingUseCase,
    CoroutineScope {
    private var checkInModel: CheckInModel? = null
    private var fields: List<InfoQuestionDataModel> = emptyList()
    private var labels: Map<String, String> = emptyMap()
    private val fieldMapper: AnswerFactory =
        AnswerFactory(10)
    override val uiState: MutableLiveData<QuestionnaireDataModel> =
        MutableLiveData()
    override val validationEvents: SingleLiveEvent<Void?> = SingleLiveEvent()

    // A fresh job on the default dispatcher is created on every access.
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    init {
        launch {
            // The device region, upper-cased, is sent with the site id to pick the hotel's
            // questionnaire.
            val countryCode: String = Locale.getDefault().country.uppercase()
            checkInModel = reservationUseCase.fetchHotelData(activeSiteZuid, countryCode)
                .getOrElse {
                    CheckInModel(
                        GuestInfoModel(
                            emptyList()
                        )
                    )
                }
            labels = useCase.profileInfo()
            fields = checkInModel?.quariDex?.modules?.flatMap { module ->
                module.fields.map { question ->
                    val answer = if (question.autofill == true
                        && question.name != null && labels.containsKey(question.name!!)
                    ) {
                        labels[question.name!!]
                    } else null

                    val options =
                        checkInModel?.quariDex?.getMapByName(question.useDataList)
                    val notRequiredFor =
                        checkInModel?.quariDex?.getMapByName(question.notRequiredFor)


                    // The notRequiredFor map is copied into a LinkedHashMap, which keeps its
                    // order. Every item starts read-only.
                    fieldMapper.createItem(question, notRequiredFor?.let { LinkedHashMap(it) }).apply {
                        this.answer = answer
                        pickerOptions = options
                        editable = false
                    }
                }
            }?.filter {
                // TITLE entries are dropped after mapping, so they are never made editable or
                // submitted.
                it.type != "TITLE"
            }.orEmpty()

            // LiveData.value may only be assigned on the main thread, so the result is posted from
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                uiState.value =
                    QuestionnaireDataModel(
                        answers = labels,
                        models = fields,
                        enabled = checkInModel?.hasEditableField() == true && saveEnabled,
                        visible = false
                    )
            }
        }
    }

    override fun refreshFields() {
        fields.forEach { field ->
            field.editable = if (field.name == "phone" && !phoneEditable) {
                false
            } else {
                checkInModel?.findField(field.name.orEmpty())?.editable ?: false
            }
        }
        // Edit mode shows the form with enabled false. lockFields restores the view-mode state
        // that init first published.
        uiState.value = QuestionnaireDataModel(
            answers = labels,
            models = fields,
            enabled = false,
            visible = true
        )
    }

    override fun lockFields() {
        fields.forEach { it.editable = false }
        uiState.value = QuestionnaireDataModel(
            answers = labels,
            models = fields,
            enabled = checkInModel?.hasEditableField() == true && saveEnabled,
            visible = false
        )
    }

    override fun trackEvent(action: String) {
        analyticsService.logScreenView(AnalyticsEvent("User Profile", action))
    }

    override fun onSaveClick() {
        analyticsService.logEvent(ProfileEvent.UpdateProfile)
        // all() is true for an empty list, so saving goes ahead with no fields. Any invalid answer
        // instead fires validationEvents with a null payload.
        if (fields.all { it.isAnswerFormatValid() }) {
            fields.forEach { it.editable = false }
            uiState.value =
                QuestionnaireDataModel(
                    labels,
                    fields, true, false
                )
            launch {
                // Every field must have a name, or !! throws. On duplicate names toMap keeps the
                // last answer, and a null answer is sent as "".
                val submissionFields = fields.map { it.name!! to it.answer.orEmpty() }.toMap()
                useCase.saveAnswers(submissionFields)
            }
        } else validationEvents.value = null
    }

}
