/*
 * Drives a multi-page guest registration form. It loads the site's form definition, the
 * reservation and any stored answers, then builds one page per form module for the main guest and,
 * when enabled, for each additional guest. onNextClick and showFirstStep both lead into
 * getNextPage, which shows the next page, flags an incomplete one, or ends the form by firing an
 * event and submitting. Views observe LiveData and one-shot events returned by the data-source
 * getters. The page list, currentPage and the loaded answers are shared mutable state, and
 * getNextPage hands off to initModelsAsync and retries from its callback while isLoaded is false.
 */
package app.quaridex.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.repository.database.entity.Answer
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import app.analytics.AnalyticsTracker
import app.analytics.NavigationEvent
import app.callbacks.AnalyticsEvent
import app.viewmodel.GuestInfoViewModel
import app.ui.util.SingleLiveEvent
import app.ui.util.PreferencesStore
import app.checkin.model.CheckInModel
import app.checkin.model.GuestInfoModel
import app.repository.reservation.ReservationRepository
import app.repository.reservation.SurveySubmitter
import app.repository.reservation.AssetResultMapper
import app.mapper.InfoCardMapper
import app.infocard.LoadingCardModel
import app.infocard.InfoCardState
import app.booking.HotelSiteUseCase
import app.image.AnswerFactory
import reservation.GuestInfoDataModel
import booking.models.InfoQuestionDataModel
import booking.models.RegistrationModel
import guestregister.GuestRegisterDataModel
import guestregister.GuestRegisterPageDataModel

/**
 * Constructor flags decide how the form ends: hasWelcomePage with isPrimaryGuest, hasSummaryPage,
 * showLoadingCard and hasAdditionalGuests each choose a branch in getNextPage or submitAnswers.
 * reservationZuidActive keys every reservation lookup, while activeSiteZuid is used only for the
 * hotel-data fetch.
 */
internal class QuariDexViewModel(
    private val analyticsService: AnalyticsTracker,
    internal val reservationZuidActive: String,
    private val activeSiteZuid: String,
    private val hotelSiteUseCase: HotelSiteUseCase,
    internal val reservationUseCase: ReservationRepository,
    private val profileUseCase: SurveySubmitter,
    internal val cardUseCase: AssetResultMapper,
    val isPrimaryGuest: Boolean,
    internal val hasAdditionalGuests: Boolean,
    val pageLimit: Int,
    val isReturning: Boolean,
    val sharedPrefsManager: PreferencesStore,
    val showLoadingCard: Boolean,
    val hasWelcomePage: Boolean,
    val hasSummaryPage: Boolean
) : ViewModel(), QuariDexDataSource, GuestInfoViewModel, CoroutineScope {
    // A fresh job is created on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
    /**
     * Tells the view whether the page just shown is already complete and whether it is the last
     * question page.
     */
    private val pageStateLiveData =
        SingleLiveEvent<GuestRegisterPageDataModel>()
    /**
     * Pages in display order, numbered from 1, so after advancing, the page on screen is the one
     * whose page number equals currentPage.
     */
    private var pages: MutableList<GuestInfoDataModel> = mutableListOf()
    /**
     * Cached reservation, loaded by buildPages only when null; it stays null after a failed load.
     */
    internal var reservation: Reservation? = null
    /**
     * Header data (site name and image), set once the reservation has loaded.
     */
    private val pageLiveData = MutableLiveData<GuestRegisterDataModel>()
    /**
     * Index of the next page to show; after a page is shown it equals that page's number, and 0
     * means no page has been shown yet.
     */
    private var currentPage = 0
    private var selectedSite: CheckInModel? = null
    private val loadingCardEvent = SingleLiveEvent<LoadingCardModel>()
    private val finishEvent = SingleLiveEvent<Void>()
    private val nextEvent = SingleLiveEvent<Void>()
    private val submitEvent = SingleLiveEvent<Void>()
    private val backEvent = SingleLiveEvent<Void>()
    internal val errorEvent = SingleLiveEvent<InfoCardState>()
    private val tellaNoEvent = SingleLiveEvent<Void>()
    private val profileEvent = SingleLiveEvent<Void>()
    internal var isLoaded = false
    /**
     * Answers the site holds for this reservation; a non-blank value here makes a main guest field
     * read-only unless the field is marked editable.
     */
    private var siteAnswerMap: Map<String, String> = mapOf()
    /**
     * Stored guest answers; null means not loaded yet, which makes buildPages call loadAnswers.
     */
    private var guestAnswers: HashMap<String, String>? = null
    internal val loadingCardFactory = InfoCardMapper()
    private val answerFactory = AnswerFactory(10)
    /**
     * Refilled by init and turned into the loading card content when the form ends from the card.
     */
    internal val siteAssets = mutableListOf<SiteAppAsset>()

    /**
     * Only records a Back navigation event.
     */
    override fun submitRegistration() {
        analyticsService.logEvent(NavigationEvent.Back)
    }

    override fun trackPage(title: String) {
        // The screen name counts from currentPage + 1, so it reads Page 1 while currentPage is
        // still 0.
        analyticsService.logScreenView(AnalyticsEvent("Guest Register - Page ${currentPage + 1}", title))
    }


    /**
     * Exposes errorEvent under the check-in status name.
     */
    override fun getCheckInStatus() = errorEvent

    override fun getCheckInEvent(): SingleLiveEvent<LoadingCardModel> {
        return loadingCardEvent
    }

    override fun getNextEvent(): SingleLiveEvent<Void> {
        return nextEvent
    }

    override fun getSubmitEvent(): SingleLiveEvent<Void> {
        return submitEvent
    }

    override fun getProfileEvent(): SingleLiveEvent<Void> {
        return profileEvent
    }

    override fun getFinishEvent(): LiveData<Void> {
        return finishEvent
    }

    override fun onNextClick() {
        // fromCard true lets the end of the form show the loading card and submit.
        getNextPage(true)
        analyticsService.logEvent(NavigationEvent.Next)
    }

    private fun hideLoading() {
        // Fires profileEvent; setting null is how a payload-free event is sent.
        profileEvent.value = null
    }

    override fun refreshStay() {
        // Only records a Skip event.
        analyticsService.logEvent(NavigationEvent.Skip)
    }

    override fun getCurrentPage(): Int {
        return currentPage
    }

    override fun setCurrentPage(page: Int) {
        // Moves the cursor directly: the next getNextPage call shows pages[page], and a negative
        // value keeps getNextPage from showing anything.
        currentPage = page
    }

    override fun getRegistrationState(): LiveData<GuestRegisterPageDataModel> {
        return pageStateLiveData
    }

    override fun getPageSummary(): RegistrationModel? {
        // Looks the page up by number rather than index, so before any page is shown this returns
        // null, because no page has number 0.
        val currentPageElement = pages.find { it.page == currentPage } ?: return null
        return RegistrationModel(
            currentPageElement,
            pages.filter { !it.showCopyAddressButton }
        )
    }

    override fun getRegistrationStateLiveData(): LiveData<GuestRegisterDataModel> {
        return pageLiveData
    }

    override fun showFirstStep() {
        // Not from the card, so if the form is already past its last page with no welcome or
        // summary page, nothing is submitted.
        getNextPage(false)
    }

    /** Fires when the guest goes on to My Stay. */
    fun getTellaNoEvent(): LiveData<Void> = tellaNoEvent

    internal fun showTellaNo() {
        tellaNoEvent.value = null
    }

    /** Checks the guest in with the hotel. */
    internal fun checkIn() {
        // Runs on the IO context given by coroutineContext.
        launch { CheckInLambda(this@QuariDexViewModel)() }
    }

    /** The registration is done (answers and signature): the guest is offered check-in. */
    fun registrationDone() {
        launch { RegistrationDoneLambda(this@QuariDexViewModel)() }
    }

    /**
     * Wraps any exception from submitAnswers in a failed Result instead of throwing.
     */
    internal suspend fun updateProfile(): Result<Unit> = runCatching { submitAnswers() }

    init {
        launch {
            // The uppercased default-locale country, for example US, is sent with the site id.
            val country = Locale.getDefault().country.uppercase()
            val result = reservationUseCase.fetchHotelData(activeSiteZuid, country)
            // Falls back to an empty registration form when the site data cannot be loaded
            selectedSite = result.getOrDefault(
                CheckInModel(
                    GuestInfoModel(listOf())
                )
            )
            // Emptied before refilling; a null asset list leaves it empty.
            siteAssets.clear()
            val assets = hotelSiteUseCase.getSiteAppAssets()
            assets?.let { siteAssets.addAll(assets) }
            // Builds pages only if they are not loaded yet, then shows the first page without the
            // card path.
            if (!isLoaded) {
                initModelsAsync {
                    getNextPage(false)
                }
            }
        }
    }

    /**
     * Runs InitModelsAsyncLambda in a coroutine and hands it onLoaded; getNextPage uses this to
     * retry itself.
     */
    private fun initModelsAsync(onLoaded: () -> Unit) {
        launch {
            InitModelsAsyncLambda(this@QuariDexViewModel, onLoaded)()
        }
    }

    private fun getNextPage(fromCard: Boolean) {
        // Until models are loaded, the call is replayed from the load callback with the same
        // fromCard.
        if (!isLoaded) {
            initModelsAsync { getNextPage(fromCard) }
            return
        }
        // Checks the page on screen before leaving it; an incomplete page fires finishEvent and
        // the cursor stays where it is.
        if (currentPage > 0) {
            val current = pages.find { it.page == currentPage }
            if (current != null && !current.isComplete()) {
                finishEvent.value = null
                return
            }
        }
        if (currentPage < 0)
            return
        // Post-increment: with currentPage 0 this shows pages[0] (page 1) and leaves currentPage
        // at 1.
        val nextPage =
            if (pages.size > currentPage)
                pages[currentPage++]
            else null
        if (nextPage == null) {
            // Past the last page: a non-primary guest with a welcome page gets nextEvent,
            // otherwise a summary page gets submitEvent, and in both cases the answers are then
            // submitted below.
            if (hasWelcomePage && !isPrimaryGuest) {
                nextEvent.value = null
            } else if (hasSummaryPage) {
                submitEvent.value = null
            } else {
                // With neither welcome nor summary page, only a tap from the card submits, and it
                // shows the loading card first when showLoadingCard is set.
                if (fromCard) {
                    // A random id sets each loading card apart.
                    val id = UUID.randomUUID().toString()
                    val infoCardState = loadingCardFactory.toLoadingCardModel(
                        cardUseCase.toSyncedAssets(siteAssets)
                    )
                    val assetModel = LoadingCardModel(id, infoCardState)
                    if (showLoadingCard) loadingCardEvent.value = assetModel
                    launch {
                        submitAnswers()
                        // hideLoading sets LiveData, which must happen on the main thread.
                        withContext(Dispatchers.Main) {
                            hideLoading()
                        }
                    }
                }
                return
            }
            launch {
                submitAnswers()
            }
            return
        }

        // lastQuestionPage is true once currentPage reaches pages.size. With 3 pages, that is when page
        // 3 is shown.
        pageStateLiveData.value = GuestRegisterPageDataModel(
            nextPage.isComplete(),
            lastQuestionPage = currentPage == pages.size
        )
    }

    /**
     * Both reads use the active reservation id; guestAnswers fills editable fields, and
     * siteAnswerMap takes priority and decides editability.
     */
    private suspend fun loadAnswers() {
        guestAnswers = reservationUseCase.getReservationSettings(reservationZuidActive)
        siteAnswerMap = reservationUseCase.getGuestDetails(reservationZuidActive)
    }

    /**
     * On failure only a log line is written; reservation stays null and buildPages goes on without
     * a guest name.
     */
    private suspend fun loadReservationAndNotify() {
        reservationUseCase.getReservationById(reservationZuidActive).fold(
            onSuccess = {
                reservation = it
                withContext(Dispatchers.Main) {
                    // LiveData setValue needs the main thread, hence the switch.
                    pageLiveData.value = GuestRegisterDataModel(
                        title = it.site.name,
                        siteAsset = SiteAsset(
                            it.site.siteDetails.appResourceInfo.imageUri,
                            null
                        ),
                    )
                }
            },
            onFailure = {
                Log.e(
                    "GuestRegViewModel",
                    "loadReservationAndNotify {${it.message}}"
                )
            }
        )
    }

    /**
     * Builds the pages of the main guest and, if enabled, of every additional guest.
     */
    internal suspend fun buildPages() {
        // Loads the reservation and answers only when they are not cached.
        if (reservation == null) loadReservationAndNotify()
        if (guestAnswers == null) {
            loadAnswers()
        }
        var pageNumber = 1
        pages.clear()
        // Without a form definition, pages stay empty and nothing below runs.
        val modules = selectedSite?.quariDex?.modules ?: return
        val pages2 = mutableListOf<GuestInfoDataModel>()
        modules.forEach { module ->
            val modelsList = mutableListOf<InfoQuestionDataModel>()
            module.fields.forEach { field ->
                val nameKey = field.name ?: ""
                // A field is prefilled only when autofill is not false and it has a name;
                // read-only fields take only the site answer, others fall back to stored guest
                // answers.
                var mValue = if ((field.autofill != false && field.name != null)) {
                    if (field.editable == false) {
                        siteAnswerMap[nameKey]
                    } else {
                        siteAnswerMap[nameKey] ?: guestAnswers?.get(nameKey)
                    }
                } else null
                // Read-only when the site already holds a non-blank answer, unless the field is
                // explicitly editable.
                val isEditable =
                    if (field.editable == true)
                        true
                    else siteAnswerMap[nameKey].isNullOrBlank()

                val answerMap = selectedSite?.quariDex?.getMapByName(field.useDataList)
                // Name fields with no value are split from the reservation's full name on spaces:
                // a two-word name gives the first word and the second word, and a one-word name
                // leaves last_name null.
                if (field.name == "first_name" && mValue == null) {
                    mValue = reservation?.guest?.fullName?.split(" ")?.getOrNull(0)
                }

                if (field.name == "last_name" && mValue == null) {
                    mValue = reservation?.guest?.fullName?.split(" ")?.getOrNull(1)
                }

                // notRequiredFor names a map in the form definition, passed to the factory with
                // the field.
                val notRequiredMap = selectedSite?.quariDex?.getMapByName(field.notRequiredFor)
                val answer = answerFactory.createItem(field, notRequiredMap)
                answer.editable = isEditable
                answer.answer = mValue
                answer.pickerOptions = answerMap
                modelsList.add(answer)
            }
            val listWithTitle = mutableListOf<InfoQuestionDataModel>().apply { addAll(modelsList) }
            var subTitle: String =
                if (reservation?.guest?.fullName == null) "" else " - ${reservation?.guest?.fullName}"
            // The header is the remote-config title plus " - " and the guest name, or the title
            // alone when no name is known.
            subTitle =
                "${Firebase.remoteConfig.getString("guest_registration_title")}${subTitle}"
            // Inserted first so each page opens with its title.
            listWithTitle.add(0, answerFactory.createHeader(subTitle))
            pages2.add(
                GuestInfoDataModel(
                    page = pageNumber++,
                    questions = listWithTitle
                )
            )

        }
        // Main guest pages come before any additional-guest pages, so page numbers run on without
        // gaps.
        pages.addAll(pages2)
        if (hasAdditionalGuests) {
            val additionalGuests = reservation?.additionalGuests
            additionalGuests?.let { guests ->
                for ((guestIndex, guestRes) in guests.withIndex()) {
                    val guestModules = selectedSite?.quariDex?.modules ?: return
                    val pages3 = mutableListOf<GuestInfoDataModel>()
                    guestModules.forEach { module ->
                        val modelsList = mutableListOf<InfoQuestionDataModel>()
                        module.fields.forEach { inputField ->
                            val nameKey = inputField.name
                            // Additional guests are prefilled only from their own properties, with
                            // no site or stored fallback.
                            val mValue = guestRes.properties[nameKey]
                            // Editable when the field says so or the guest has no property for it.
                            val isEditable = inputField.editable == true
                                    || !guestRes.properties.containsKey(inputField.name)

                            val answerMap = selectedSite?.quariDex?.getMapByName(inputField.useDataList)
                            var prefilled = mValue

                            if (inputField.name == "first_name" && mValue == null) {
                                prefilled = guestRes.fullName?.split(" ")?.getOrNull(0)
                            }

                            if (inputField.name == "last_name" && mValue == null) {
                                prefilled = guestRes.fullName?.split(" ")?.getOrNull(1)
                            }
                            val notRequiredMap = selectedSite?.quariDex?.getMapByName(inputField.notRequiredFor)
                            val answer = answerFactory.createItem(inputField, notRequiredMap)
                            // The guest's place in the list is the guest id, so each guest's
                            // answers stay apart on submit, whatever the names.
                            answer.guestId = guestIndex.toString()
                            answer.editable = isEditable
                            answer.answer = prefilled as String?
                            answer.pickerOptions = answerMap
                            modelsList.add(answer)
                        }

                        val listWithTitle =
                            mutableListOf<InfoQuestionDataModel>().apply { addAll(modelsList) }
                        var subTitle: String =
                            if (guestRes.fullName == null) "" else " - ${guestRes.fullName}"
                        subTitle =
                            "${Firebase.remoteConfig.getString("guest_registration_title")}${subTitle}"
                        listWithTitle.add(0, answerFactory.createHeader(subTitle))
                        // pageNumber is bumped first and page uses pageNumber - 1, which keeps the
                        // same numbering as the main guest loop.
                        pageNumber++
                        pages3.add(
                            GuestInfoDataModel(
                                page = pageNumber - 1,
                                questions = listWithTitle,
                                showCopyAddressButton = true
                            )
                        )
                    }
                    // Each guest's pages are appended in guest order.
                    pages.addAll(pages3)
                }
            }
        }
        // Progress in percent; welcome and summary pages count as pages too
        pages.apply {
            var position = 0
            // Example: 3 form pages with both a welcome and a summary page give totalPages 5, so
            // progress is 20, 40 and 60.
            var totalPages = size
            if (hasWelcomePage) totalPages++
            if (hasSummaryPage) totalPages++
            forEach { infoModel ->
                position++
                infoModel.progress = ((position / totalPages.toFloat()) * 100).toInt()
            }
        }
    }

    private suspend fun submitAnswers() {
        // Something is sent only if some editable non-TITLE question exists; otherwise the
        // registration is marked finished locally and the method returns.
        var canSubmit = true
        pages.forEach {
            it.questions.forEach { question ->
                if (question.editable && question.type != "TITLE") {
                    canSubmit = false
                }
            }
        }
        if (canSubmit) {
            sharedPrefsManager.setRegistrationFinished(true)
            return
        }

        // Answers of the main guest carry the guest id "-1"
        val registrationAnswers = pages.flatMap { it.questions }
            .filter { it.guestId == "-1" && it.name != null && it.answer != null }
            .associate { it.name!! to it.answer!! }
            .toMutableMap()
        // country defaults to the default locale's country code when no answer gives one.
        if (registrationAnswers["country"] == null)
            registrationAnswers["country"] = Locale.getDefault().country

        // Without additional guests, only the main guest map is sent; otherwise the other guests'
        // answers are grouped by guestId into name-to-answer maps, keyed by each guest's list
        // index.
        if (!hasAdditionalGuests) {
            profileUseCase.submitAnswers(registrationAnswers)
        } else {
            val answerSet = pages.flatMap { it.questions }
                .filter { it.guestId != "-1" && it.name != null && it.answer != null }
            val answersByGuest = answerSet.groupBy { it.guestId }
                .map { (guestId, questions) ->
                    guestId to questions.associate { it.name!! to it.answer!! }
                }
                .toMap()

            profileUseCase.submitAnswersWithMeta(
                arguments = registrationAnswers,
                answers = answersByGuest
            )

        }

    }

    override fun onCleared() {
        // Saves main guest answers, null answers included, as Answer records, using this class's
        // own IO context.
        launch {
            reservationUseCase.saveAnswers(
                pages.flatMap { it.questions }
                .filter { it.guestId == "-1" && it.name != null }
                .map { Answer(it.name!!, it.answer) }
                .toTypedArray()
            )

        }
    }
}
