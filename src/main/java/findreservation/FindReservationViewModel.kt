/*
 * Drives a multi-page reservation search form: on creation it loads the customer's sites, then
 * either builds a site-picker page (several sites) or builds the form pages for the single site,
 * and publishes the result through LiveData. The form model is kept in currentPage. It is built by
 * initFindModel, which is called only under the Mutex, from loadCurrentPage or from the picker
 * path of navigateToReservation. page is the zero-based index of the page on screen. advancePage
 * moves it forward and, one step past the last page, shows a loader and starts the search.
 * Coroutines start on Main inside one Job cancelled in onCleared, and network and asset loading
 * move to IO.
 */
package findreservation

import app.analytics.AnalyticsTracker
import app.analytics.ReservationEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.image.AnswerFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard
import com.dortanex.sdk.domain.CustomerSites
import app.viewmodel.GuestInfoViewModel
import booking.models.RegistrationModel
import app.infocard.InfoCardState
import booking.models.InfoQuestionDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.infocard.LoadingCardModel
import reservation.FindReservationDataModel
import reservation.GuestInfoDataModel
import app.checkin.model.FindReservationModel
import app.checkin.model.GuestInfoModel
import app.mapper.InfoCardMapper
import app.booking.HotelSiteUseCase
import app.callbacks.AnalyticsEvent
import app.repository.payment.PaymentMethodRepository
import app.repository.tax.TaxRepository
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

class FindReservationViewModel internal constructor(
    private val analyticsService: AnalyticsTracker,
    internal val reservationUseCase: PaymentMethodRepository,
    internal val hotelSiteUseCase: HotelSiteUseCase,
    internal val cardUseCase: TaxRepository,
    internal val sharedPrefsManager: PreferencesStore,
) : ViewModel(),
    FindReservationContract,
    GuestInfoViewModel,
    CoroutineScope {
    // One Job for the ViewModel, cancelled in onCleared
    private val job = Job()
    /**
     * Coroutines launched here start on the main thread, so the plain .value writes to LiveData
     * inside them are allowed; blocking work is moved off with withContext(Dispatchers.IO).
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    /**
     * Receives a loading card only when advancePage steps past the last page and the search
     * starts.
     */
    internal val loaderLiveData = SingleLiveEvent<LoadingCardModel>()
    internal val bannerData = SingleLiveEvent<InfoCardState>()
    private val pageLiveData: MutableLiveData<FindReservationDataModel> = SingleLiveEvent()
    internal val inputValuesLiveData: MutableLiveData<Array<String>> = SingleLiveEvent()
    internal val invalidPhoneEvent = SingleLiveEvent<Void>()
    internal val headerImageData = SingleLiveEvent<SiteAsset>()
    internal val idEncoder = InfoCardMapper()
    private val cellFactory = AnswerFactory(10)
    /**
     * Cached form model: once set, loadCurrentPage returns it without rebuilding, and
     * navigateToReservation appends further pages to its list in place.
     */
    private var currentPage: FindReservationDataModel? = null
    /**
     * Guards building and extending currentPage; a kotlinx Mutex is not reentrant, so code already
     * holding it must not call loadCurrentPage.
     */
    private val mutex = Mutex()
    /**
     * Zero-based index of the visible page; trackPage reports it one-based and getPageSummary
     * reads the page at this index.
     */
    internal var page = 0
    /**
     * Site name to zuid, used as the options of every PICKER field; its size decides whether
     * navigateToReservation takes the picker path.
     */
    private val siteZuidByName = mutableMapOf<String, String>()
    internal val appAssets = mutableListOf<SiteAppAsset>()
    internal var siteAliceApiDetails: SiteAliceApiDetails? = null
    private val finishEvent = SingleLiveEvent<Void>()
    /**
     * Set from the only site in init or from the picker answer in navigateToReservation;
     * loadCurrentPage cannot build a model while it is null.
     */
    private var selectedSiteZuid: String? = null

    init {
        launch {
            val request = hotelSiteUseCase.fetchCustomerSites().getOrDefault(CustomerSites.Data(emptyArray(), null))

            // With two or more sites the first page holds only a header and a site dropdown; the
            // real form pages are appended after the user picks a site.
            if (request.sites().isNotEmpty() && request.sites().size > 1) {
                siteZuidByName.clear()
                request.sites().forEach { siteZuidByName[it.name] = it.zuid }

                val actionTitle = Firebase.remoteConfig.getString("find_reservation_select_hotel_with_verification_title_text_hint")
                val submitLabel = Firebase.remoteConfig.getString("next_action")

                val headerCell = InfoQuestionDataModel(
                    "-1",
                    null,
                    "HEADER",
                    actionTitle,
                    null,
                    null,
                    null,
                    true,
                    false,
                    false,
                    InputTypeKeyboard.TEXT,
                    null,
                    null,
                    null,
                    false,
                    null,
                )

                val siteDropdown = InfoQuestionDataModel(
                    "-1",
                    "site_zuid",
                    "PICKER",
                    null,
                    "${Firebase.remoteConfig.getString("site_zuid_text_hint")} *",
                    null,
                    null,
                    true,
                    true,
                    true,
                    InputTypeKeyboard.TEXT,
                    siteZuidByName,
                    null,
                    null,
                    false,
                    null,
                )

                currentPage = FindReservationDataModel(
                    submitLabel,
                    mutableListOf(
                        GuestInfoDataModel(0, 0, listOf(headerCell, siteDropdown), false),
                    ),
                )
            } else {
                // With one site it is chosen directly; with none the zuid stays null,
                // loadCurrentPage throws, runCatching turns that into null and the empty fallback
                // below is shown.
                selectedSiteZuid = request.sites().firstOrNull()?.zuid
                currentPage = withContext(Dispatchers.IO) { runCatching { loadCurrentPage() }.getOrNull() }
            }

            // Header image loading
            withContext(Dispatchers.IO) {
                // When no asset list comes back, null is posted so observers still receive a
                // value.
                hotelSiteUseCase.getSiteAppAssets()?.let { assets ->
                    appAssets.clear()
                    appAssets.addAll(assets)
                    val assetAlarmHeader = assets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                    headerImageData.postValue(
                        SiteAsset(
                            assetAlarmHeader?.url,
                            assetAlarmHeader?.timeStamp?.toString(),
                        ),
                    )
                } ?: headerImageData.postValue(null)
            }

            // Set after both IO steps have finished, so the header image has already been posted
            // when the first page appears.
            pageLiveData.value = currentPage ?: FindReservationDataModel(
                Firebase.remoteConfig.getString("next_action"),
                mutableListOf(),
            )
        }
    }

    /**
     * Returns the cached model or builds it once for selectedSiteZuid; the early return inside
     * withLock still releases the lock, because withLock unlocks in a finally block.
     */
    suspend fun loadCurrentPage(): FindReservationDataModel {
        return mutex.withLock {
            currentPage?.let { return it }
            selectedSiteZuid?.let { currentPage = initFindModel(it) }
            // Throws when no site was selected or initFindModel returned null; the init path catches
            // this and falls back to an empty page list.
            currentPage ?: throw IllegalStateException(FindModelInitError())
        }
    }

    /**
     * Steps one page forward. For example, with 3 pages: page 0 to 1 re-posts the model, 1 to 2
     * posts it with the search label, and 2 to 3 shows the loader and launches the search.
     */
    fun advancePage(findReservationModel: FindReservationDataModel) {
        val pageSize = findReservationModel.pages.size
        page++
        if (page == pageSize) {
            loaderLiveData.value = LoadingCardModel(
                "LoaderID",
                idEncoder.toLoadingCardModel(
                    cardUseCase.toCachedAssets(appAssets),
                ),
            )
            launch(block = findReservationBlock())
        } else if (page == pageSize - 1) {
            pageLiveData.value =
                FindReservationDataModel(
                    Firebase.remoteConfig.getString("find_reservation_action"),
                    findReservationModel.pages,
                )
        } else {
            pageLiveData.value = findReservationModel
        }
        // Pulls page back to the last index after stepping past it, so in the 3-page example it
        // ends at 2 while the search runs.
        page = min(page, pageSize - 1)
    }

    /**
     * Re-posts the header from the assets cached in init; does nothing until those have loaded.
     */
    override fun reloadHeaderImage() {
        if (appAssets.isNotEmpty()) {
            launch {
                val assetAlarmHeader = appAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                headerImageData.postValue(
                    SiteAsset(
                        assetAlarmHeader?.url,
                        assetAlarmHeader?.timeStamp?.toString(),
                    ),
                )
            }
        }
    }

    override fun refresh() {
        launch {
            val model = withContext(Dispatchers.IO) {
                loadCurrentPage()
            }
            // The page index goes up once, inside advancePage.
            advancePage(model)
        }
    }

    override fun trackPage(screenName: String) {
        analyticsService.logScreenView(AnalyticsEvent("Find reservation - Page ${page + 1}", screenName))
    }
    /**
     * Null before a model exists or when it has no pages; otherwise wraps the page at the current
     * index.
     */
    override fun getPageSummary() = if (currentPage == null || currentPage?.pages.isNullOrEmpty()) {
        null
    } else {
        currentPage?.pages?.get(page)?.let { RegistrationModel(it, null) }
    }
    override fun getLoaderState(): LiveData<LoadingCardModel> = loaderLiveData
    override fun getReservationDetails(): SingleLiveEvent<InfoCardState> = bannerData
    override fun getReservationZuids(): MutableLiveData<Array<String>> = inputValuesLiveData
    override fun getInvalidPhoneEvent(): SingleLiveEvent<Void> = invalidPhoneEvent
    override fun getSiteAsset(): SingleLiveEvent<SiteAsset> = headerImageData
    override fun getReservationLive(): MutableLiveData<FindReservationDataModel> = pageLiveData
    override fun getFinishEvent(): LiveData<Void> = finishEvent
    /**
     * Builds the form pages for one site from the find-reservation configuration, and returns null
     * when the configuration has no modules; it also refills siteZuidByName.
     */
    suspend fun initFindModel(siteZuid: String?): FindReservationDataModel? {
        val request = hotelSiteUseCase.fetchCustomerSites().getOrDefault(CustomerSites.Data(emptyArray(), null))
        val fetchedSites = request.sites()
        val site = fetchedSites.find { it.zuid == siteZuid }
        // A zuid that matches no fetched site counts as validation disabled.
        val phoneValidationEnabled = site?.siteDetails?.isValidationEnabled == true

        siteZuidByName.clear()
        fetchedSites.forEach { siteZuidByName[it.name] = it.zuid }

        // Name to zuid of the sites that need no validation
        val noValidationSites = request.sites()
            .filter { !it.siteDetails.isValidationEnabled }
            .map { it.name to it.zuid }
            .toMap()

        val prefsManager = sharedPrefsManager
        val isPhoneVerified = prefsManager.preferences.getBoolean("phoneVerified", false)
        // Optional fields are dropped when the phone is already verified or when no site needs
        // validation; for example, 3 sites of which 3 need none gives true.
        val skipProductDefaultValue = isPhoneVerified ||
            request.sites().size == request.sites().count { !it.siteDetails.isValidationEnabled }
        // The device locale's country, upper-cased, is sent together with the site zuid; a null
        // zuid is sent as an empty string.
        val countryCode = Locale.getDefault().country.uppercase()
        val guestInfo = reservationUseCase.fetchReservationFindConfiguration(siteZuid.orEmpty(), countryCode)
            .getOrDefault(FindReservationModel(GuestInfoModel(emptyList())))
            .findModules ?: return null

        val allModules = guestInfo.modules ?: return null

        // The phone verification pages are only kept while a verification is still pending
        val pageModules = if (!phoneValidationEnabled || isPhoneVerified) {
            allModules.filter { module ->
                module.fields.none { it.name == "verify_code" || it.name == "phone" }
            }
        } else {
            allModules
        }

        // With exactly one site, a site_zuid picker is appended to the first module's fields, but
        // only when that list really is a MutableList; otherwise nothing is added. Its single
        // option is preselected and locked further down.
        if (siteZuidByName.size == 1) {
            (pageModules.firstOrNull()?.fields as? MutableList)?.add(
                GuestInfoModel.FieldModel(
                    "site_zuid",
                    "PICKER",
                    null,
                    null,
                    "Hotel",
                    true,
                    true,
                    false,
                    InputTypeKeyboard.TEXT,
                ),
            )
        }

        val pages = pageModules.mapIndexed { index, pageModule ->
            val fields = if (skipProductDefaultValue) {
                pageModule.fields.filter {
                    it.notRequiredFor.isNullOrBlank()
                }
            } else {
                pageModule.fields
            }

            // With validation and three pages, index 0 gets the verification title, 1 the code
            // title and 2 the user input title; a single page takes the index 0 title.
            val title = if (phoneValidationEnabled) {
                if (index == 0) {
                    Firebase.remoteConfig.getString("find_reservation_with_verification_title_text_hint")
                } else if (index == pageModules.size - 1) {
                    Firebase.remoteConfig.getString("user_input_title_text_hint")
                } else {
                    Firebase.remoteConfig.getString("code_verification_title_text_hint")
                }
            } else {
                Firebase.remoteConfig.getString("user_input_title_text_hint")
            }
            GuestInfoDataModel(
                pageModule.order,
                0,
                ArrayList<InfoQuestionDataModel>().apply {
                    fields.forEach { field ->
                        val selectedSite = field.name
                        // PICKER fields list the sites, while the phone field gets the list named
                        // by its notRequiredFor value.
                        val fieldPicker =
                            if (field.type == "PICKER") {
                                siteZuidByName
                            } else if (selectedSite == "phone") {
                                guestInfo.getMapByName(
                                    field.notRequiredFor,
                                )
                            } else {
                                null
                            }
                        add(
                            cellFactory.createItem(field, guestInfo.getMapByName(field.useDataList)).apply {
                                pickerOptions = fieldPicker
                                // A picker with one option is locked to that option's value, which
                                // for site pickers is the zuid.
                                if (fieldPicker != null && fieldPicker.size == 1) {
                                    editable = false
                                    answer = fieldPicker.values.first()
                                }
                                if (field.notRequiredFor != null) {
                                    // The field's notRequiredFor value is replaced by the map of
                                    // sites that need no validation.
                                    notRequiredFor = noValidationSites
                                }
                            },
                        )
                    }
                    // The header is inserted after the fields, at index 0, so it is always the
                    // first cell of the page.
                    add(0, cellFactory.createHeader(title))
                },
            )
        }

        return FindReservationDataModel(
                if (page < pages.size - 1) {
                    Firebase.remoteConfig.getString("next_action")
                } else {
                    Firebase.remoteConfig.getString("find_reservation_action")
                },
            ArrayList(pages),
        )
    }

    /**
     * The picker path runs only on page 0 when several sites exist; other calls just load the
     * following page and log an event.
     */
    override fun navigateToReservation() {
        if (siteZuidByName.size > 1 && page == 0) {
            launch {
                mutex.withLock {
                    val findModel = currentPage ?: return@launch
                    // Reads the site chosen in the picker from the current answers; without one
                    // nothing happens.
                    val siteZuid = findModel.toFindParameters().parameters["site_zuid"] ?: return@launch
                    selectedSiteZuid = siteZuid

                    val newPage = initFindModel(siteZuid) ?: return@launch
                    // The chosen site's pages go after the picker page in the same list, so the
                    // picker stays page 0.
                    newPage.pages.forEach { currentPage!!.pages.add(it) }

                    // Launched as a separate coroutine rather than called inline, so the loading
                    // does not run inside the held lock.
                    this@FindReservationViewModel.launch { with(FollowingPageLoader(this@FindReservationViewModel)) { load() } }

                    // findModel is the same object as currentPage, so this size already counts the
                    // pages just appended.
                    if (page == findModel.pages.size - 1) {
                        analyticsService.logEvent(ReservationEvent.FindReservation)
                    } else {
                        analyticsService.logEvent(ReservationEvent.NextReservation)
                    }
                }
            }
        } else {
            launch { with(FollowingPageLoader(this@FindReservationViewModel)) { load() } }
            // With no model yet the method returns here, after the load was launched but without
            // logging an event.
            if (page == (currentPage?.pages?.size ?: return) - 1) {
                analyticsService.logEvent(ReservationEvent.FindReservation)
            } else {
                analyticsService.logEvent(ReservationEvent.NextReservation)
            }
        }
    }
}
