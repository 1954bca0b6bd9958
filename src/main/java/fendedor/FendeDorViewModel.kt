/*
 * Drives a list of reservations and the hand-off into one chosen reservation's flow. The host
 * passes reservation ids through requestPermissions, then refresh loads them, gives each a
 * ReservationState and posts the rows. openScreen, or the check-in start in init, sends one
 * reservation through continueReservationFlow, which may stop at an info card or a terms card
 * before continueWithReservation picks a flow. Constructor flags decide whether unauthorized
 * reservations count, when the terms card appears, and whether the screen runs as a check-in flow
 * that skips the list. Work runs in this class's IO coroutine scope; LiveData is set with value
 * only after switching to the main thread, and postValue is used from background code.
 */
package fendedor

import app.analytics.AnalyticsTracker
import app.analytics.CheckInEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.TermsOfUseCardDataModel
import com.dortanex.zdk.Reservation
import app.di.ReservationMode
import app.infocard.InfoCardState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.infocard.LoadingCardModel
import app.mapper.InfoCardMapper
import app.mapper.ReservationMapper
import app.reservation.model.FendeDorProgressBarModel
import app.reservation.model.ReservationListModel
import app.reservation.model.ReservationListModel.DetailsModel
import app.reservation.model.ReservationListModel.ReservationState
import app.booking.HotelSiteUseCase
import app.repository.config.ConfigRepository
import app.repository.ReservationRepository
import app.repository.room.RoomRepository
import app.callbacks.AnalyticsEvent
import app.ui.util.DateUtils
import app.util.formatInTimeZone
import app.util.hasPassed
import app.util.isCheckInExpired
import app.util.requiresAuthorization
import dates.DateComparison
import java.util.Date
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import app.util.ImageLoader
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own CoroutineScope, so every bare launch in this class starts on Dispatchers.IO.
 */
class FendeDorViewModel internal constructor(
    private val analyticsService: AnalyticsTracker,
    private val hotelSiteUseCase: HotelSiteUseCase,
    internal val reservationUseCase: RoomRepository,
    private val keyUseCase: ReservationRepository,
        private val dataModel: ReservationListModel,
        internal val reservationMapper: ReservationMapper,
        internal val sharedPrefsManager: PreferencesStore,
        private val cardUseCase: ConfigRepository,
        private val cardMapper: InfoCardMapper,
        private val allowUnauthorized: Boolean,
        private val showTerms: ReservationMode,
        private val showRoomDetails: Boolean,
        private val showUnauthorizedInfo: Boolean,
        internal val isCheckinFlow: Boolean
) : ViewModel(), CoroutineScope, FendeDorContract {

    /**
     * Assigned only inside the init coroutine, so reading it before that first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loaderModel: LoadingCardModel
    private val infoCardMapper = InfoCardMapper()
  /**
   * Empty until requestPermissions stores the ids; while it is empty, refresh returns at once and
   * init finds no first id.
   */
  private var reservationZuids = emptyArray<String>()
    /**
     * Starts blank, so continueWithReservation does not pick the guest flow until onLinkClicked
     * stores a non-blank value; fetchSharedReservation sends it with the shared-reservation
     * request.
     */
    private var authToken: String? = ""

    private val dataModelLiveData = MutableLiveData<ReservationListModel>()
    private val noticeLiveData = SingleLiveEvent<Void>()
    internal val successLiveData = SingleLiveEvent<Void>()
    internal val loaderLiveData = SingleLiveEvent<LoadingCardModel>()
        internal val progressLiveData = SingleLiveEvent<FendeDorProgressBarModel>()
        private val termsCardLiveData =
            SingleLiveEvent<Pair<TermsOfUseCardDataModel, (Boolean) -> Unit>>()
    internal val infoCardLiveData = SingleLiveEvent<InfoCardState>()
    private val alertLiveData = SingleLiveEvent<LoadingCardModel>()
    /**
     * Filled by refresh and searched by openScreen. Each refresh appends again without clearing,
     * so a zuid can appear more than once and firstOrNull returns the earliest copy.
     */
    private val reservations = ArrayList<Reservation>()
    /**
     * Named image assets. init fills them from the cache and fetchSharedReservation replaces them;
     * lookups by name give a null url and timestamp when no entry matches.
     */
    internal val siteAssets = arrayListOf<SiteAppAsset>()

    init {
        launch {
            siteAssets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.let { siteAssets.addAll(it) }
            // This cached-assets loader is the one kept outside the check-in flow. The check-in
            // flow overwrites it below with a pending-assets loader and posts only that one.
            loaderModel = LoadingCardModel(
                    "checkinLoader",
                    cardMapper.toLoadingCardModel(cardUseCase.toCachedAssets(siteAssets))
            )

            if (!isCheckinFlow) {
                return@launch
            }
            loaderModel = LoadingCardModel(
                    "checkinLoader",
                    cardMapper.toLoadingCardModel(cardUseCase.toPendingAssets(siteAssets))
            )
            // postValue is needed here because the coroutine is still on the IO dispatcher.
            loaderLiveData.postValue(loaderModel)
            // Read on the main thread, so after the onCreate that built the view model handed its ids.
            val firstReservationId = withContext(Dispatchers.Main) { reservationZuids.firstOrNull() } ?: return@launch
            // Only the first id is opened, always with IN_HOUSE as the state, whatever the stored
            // state is. A failed lookup is ignored, so nothing is shown and nothing is emitted.
            reservationUseCase.getReservationById(firstReservationId).onSuccess { reservation ->
                withContext(Dispatchers.Main) {
                    continueReservationFlow(reservation, ReservationState.IN_HOUSE)
                }
            }
        }
    }

    override fun openScreen(details: DetailsModel) {
        // Precondition: details.zuid must belong to a reservation loaded by refresh, otherwise the
        // !! throws a NullPointerException.
        continueReservationFlow(reservations.firstOrNull { it.zuid == details.zuid }!!, details.state)
    }

    override fun goBack() {
        // Emits the same navigate event that a finished reservation flow emits.
        successLiveData.value = null
    }

    override val termsOfUseState: LiveData<Pair<TermsOfUseCardDataModel, (Boolean) -> Unit>> get() = termsCardLiveData

    override val closeEvent: LiveData<Void> get() = noticeLiveData

    override val navigateEvent: LiveData<Void> get() = successLiveData

    override val screenState: LiveData<ReservationListModel> get() = dataModelLiveData

    override fun onLinkClicked(url: String) {
        // The given string is kept as authToken. A non-blank value later routes states past the
        // first two ordinals to the guest flow.
        authToken = url
    }

    override val loader: LiveData<LoadingCardModel> get() = alertLiveData

    override fun refresh() {
        if (reservationZuids.isEmpty()) return

      // The progress model gets true here; the matching false is set once the rows are posted.
      progressLiveData.value = FendeDorProgressBarModel(true, -1)
        launch {
            val hotelSites = arrayListOf<Reservation>()
            // Ids whose lookup fails are skipped, so the list can have fewer rows than ids.
            for (zuid in reservationZuids) {
                reservationUseCase.getReservationById(zuid).getOrNull()?.let { hotelSites.add(it) }
            }
            reservations.addAll(hotelSites)
            val details = arrayListOf<DetailsModel>()
            // Builds one row per reservation and one more per additional guest. After the loop the
            // rows are sorted, stably, on whether the state is IN_HOUSE, and false sorts before
            // true: [IN_HOUSE A, PRE_CHECKIN B, IN_HOUSE C] becomes [B, A, C].
            hotelSites.forEach { reservation ->
                val reservationState = reservation.reservationState
                var detailsModelState: ReservationState
                // The branches are tested in order and the first match wins. For example, an
                // AUTHORIZED reservation whose check-in time passed earlier today gets
                // CHECKIN_OPEN, while one whose check-in time is still ahead gets PRE_CHECKIN.
                when {
                            reservation.requiresAuthorization(allowUnauthorized) ->
                                    detailsModelState = ReservationState.INVALID
                    (reservationState == Reservation.ReservationState.UNAUTHORIZED && allowUnauthorized
                            || reservationState == Reservation.ReservationState.AUTHORIZED)
                            && reservation.checkinAt.hasPassed
                            && DateComparison.isSameDay(reservation.checkinAt, Date()) ->
                                    detailsModelState = ReservationState.CHECKIN_OPEN
                    (reservationState == Reservation.ReservationState.UNAUTHORIZED
                            || reservationState == Reservation.ReservationState.AUTHORIZED)
                            && !reservation.checkinAt.hasPassed ->
                                    detailsModelState = ReservationState.PRE_CHECKIN
                    // Reached when check-in has passed on an earlier day, or when the state is
                    // neither authorized nor unauthorized. A reservation that is not checked out
                    // and whose checkout time is still ahead is IN_HOUSE, or CHECKIN_EXPIRED if it
                    // is not INHOUSE and isCheckInExpired holds; every other case falls to
                    // CHECKED_OUT.
                    reservationState != Reservation.ReservationState.CHECKED_OUT
                            && !reservation.checkoutAt.hasPassed ->
                                    detailsModelState =
                                            if (reservationState != Reservation.ReservationState.INHOUSE
                                                    && reservation.isCheckInExpired()) {
                                                ReservationState.CHECKIN_EXPIRED
                                            } else {
                                                ReservationState.IN_HOUSE
                                            }
                    else -> detailsModelState = ReservationState.CHECKED_OUT
                }

                // The row takes its image from the DEMO_ROOM asset and formats both dates in the
                // site's time zone. The day count comes from DateUtils.daysBetween. Breakfast
                // counts as false if reading it throws.
                val detailsModel = DetailsModel(
                        reservation.zuid,
                        reservation.site.name,
                        SiteAsset(siteAssets.firstOrNull { it.name == "DEMO_ROOM" }?.url,
                                siteAssets.firstOrNull { it.name == "DEMO_ROOM" }?.timeStamp?.toString()),

                                reservation.checkinAt.formatInTimeZone(timeZoneId = reservation.site.timeZone),
                        reservation.checkoutAt.formatInTimeZone(timeZoneId = reservation.site.timeZone),
                                if (reservation.guest.fullName == "Firstname Lastname") {
                                    // A guest whose full name equals the fixed placeholder text is
                                    // shown with the remote-config reservation_additional_guest
                                    // string instead.
                                    Firebase.remoteConfig.getString("reservation_additional_guest")
                                } else {
                                    reservation.guest.fullName
                                },
                        "",
                                DateUtils.daysBetween(
                                        reservation.checkinAt,
                                        reservation.checkoutAt
                                ), detailsModelState, 0, 1,
                        reservation.pmsReference ?: "",
                    try { reservation.isBreakfastIncluded } catch (e: Exception) { false },
                    reservation.numberOfAdults,
                    reservation.numberOfChildren,
                    showRoomDetails,
                    reservation.isSoftCheckin,
                    (reservation.zuid == "2983956637da6c2033430c84deda1c20")
                ).also { model ->
                    (details as ArrayList).add(model)

                    // Each additional guest adds its own row. The row copies the holder's model,
                    // with the number of additional guests and the guest's name filled in.
                    reservation.additionalGuests.forEach { guest ->
                        details.add(
                                model.copy(
                                        reservationHolder = model.reservationHolder,
                                        additionalGuests = reservation.additionalGuests.size,
                                        additionalGuestFullName = guest.fullName
                                )
                        )
                    }
                }
            }

            (dataModel as ReservationListModel).details =
                    details.sortedBy { it.state == ReservationState.IN_HOUSE }

            // The rows are published with value, so this must be on the main thread; the progress
            // model is set to false in the same block.
            withContext(Dispatchers.Main) {
                dataModelLiveData.value = dataModel
                progressLiveData.value = FendeDorProgressBarModel(false, -1)
            }
        }
    }

    override fun requestPermissions(reservationIds: Array<String>) {
        // Only stores the ids. init reads the first one on the main thread, and refresh reads all
        // of them.
        reservationZuids = reservationIds
    }

    override fun showError(message: String?) {
        // The message goes out as a screen-view analytics event; nothing is shown to the user
        // here.
        analyticsService.logScreenView(AnalyticsEvent("Reservation Landing", message))
    }

    override val infoCard: LiveData<InfoCardState> get() = infoCardLiveData

    override val progressState: LiveData<FendeDorProgressBarModel> get() = progressLiveData

    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    /**
     * Rebuilt on each read from the current siteAssets, so it reflects the replacement done in
     * fetchSharedReservation.
     */
    override val siteAsset: SiteAsset
        get() = SiteAsset(siteAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }?.url,
                siteAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }?.timeStamp?.toString())

    override val loadingModel: LiveData<LoadingCardModel> get() = loaderLiveData

    /**
     * Validates the shared reservation with authToken. On success it refreshes the site data and
     * then persists the reservation; on failure it runs FetchSharedReservationLambda on the main
     * thread.
     */
    internal suspend fun fetchSharedReservation(reservation: Reservation, roomName: String?) {
        val validation = reservationUseCase.fetchSharedReservation(reservation.zuid, authToken!!)
        validation.onSuccess {
            // The site cache is cleared and the Alice API details are saved only when the site
            // loads and those details are present.
            hotelSiteUseCase.getHotelSite(reservation.site.zuid).onSuccess { site ->
                hotelSiteUseCase.clearSiteCache()
                site.siteDetails?.aliceApiDetails?.let {
                    hotelSiteUseCase.saveAliceApiDetails(SiteAliceApiDetails.from(it))
                }

                // The asset list is fully replaced by thirteen named headers. Each one pairs a url
                // from the site's appAssetInfo with the site zuid and the id ImageLoader derives
                // from that url.
                siteAssets.clear()
                siteAssets.add(SiteAppAsset("PRE_CHECKED_IN_HEADER",
                        site.siteDetails.appAssetInfo.preCheckedInHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.preCheckedInHeader)))
                siteAssets.add(SiteAppAsset("CHECKED_IN_HEADER",
                        site.siteDetails.appAssetInfo.checkedInHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.checkedInHeader)))
                siteAssets.add(SiteAppAsset("CHECK_OUT_HEADER",
                        site.siteDetails.appAssetInfo.checkOutHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.checkOutHeader)))
                siteAssets.add(SiteAppAsset("CHECKED_OUT_HEADER",
                        site.siteDetails.appAssetInfo.checkedOutHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.checkedOutHeader)))
                siteAssets.add(SiteAppAsset("PAYMENT_HEADER",
                        site.siteDetails.appAssetInfo.paymentHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.paymentHeader)))
                siteAssets.add(SiteAppAsset("BREAKFAST_HEADER",
                        site.siteDetails.appAssetInfo.breakfastHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.breakfastHeader)))
                siteAssets.add(SiteAppAsset("FIND_RESERVATION_HEADER",
                        site.siteDetails.appAssetInfo.findReservationHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.findReservationHeader)))
                siteAssets.add(SiteAppAsset("KEY_TUTORIAL_HEADER",
                        site.siteDetails.appAssetInfo.keyTutorialHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.keyTutorialHeader)))
                siteAssets.add(SiteAppAsset("ERROR_HEADER",
                        site.siteDetails.appAssetInfo.errorHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.errorHeader)))
                siteAssets.add(SiteAppAsset("DISCOVER_HEADER",
                        site.siteDetails.appAssetInfo.discoverHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.discoverHeader)))
                siteAssets.add(SiteAppAsset("MOBILE_KEY_HEADER",
                        site.siteDetails.appAssetInfo.mobileKeyHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.mobileKeyHeader)))
                siteAssets.add(SiteAppAsset("TERMS_AND_CONDITIONS_HEADER",
                        site.siteDetails.appAssetInfo.termsAndConditionsHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.termsAndConditionsHeader)))
                siteAssets.add(SiteAppAsset("DEMO_ROOM",
                        site.siteDetails.appAssetInfo.demoRoomHeader, site.zuid,
                        ImageLoader.idOf(site.siteDetails.appAssetInfo.demoRoomHeader)))
                // Saves the new list, which init reads back through getSiteAppAssets on the next
                // start.
                hotelSiteUseCase.saveSiteAppAssets(siteAssets)
            }
            // Runs whenever validation succeeds, even if getHotelSite failed, and in that case
            // siteAssets stays as it was.
            onFetchSharedReservationSuccess(reservation, roomName)
        }
        validation.onFailure {
            // The lambda is run on the main thread.
            withContext(Dispatchers.Main) {
                FetchSharedReservationLambda(this@FendeDorViewModel)()
            }
        }
    }

    /**
     * Checks are made in order. An unauthorized reservation gets the locked card when
     * showUnauthorizedInfo is set; next, CHECKED_OUT gets the archived card; next comes the terms
     * card; otherwise the flow goes straight on.
     */
    private fun continueReservationFlow(reservation: Reservation, reservationState: ReservationState) {
        if (showUnauthorizedInfo && reservation.reservationState == Reservation.ReservationState.UNAUTHORIZED) {
            val errorCard = cardUseCase.toLockedAssets(siteAssets)

            // Info cards use the locally created infoCardMapper, while the loader uses the
            // injected cardMapper.
            infoCardLiveData.value = InfoCardState(
                infoCardMapper.toInfoCardModel(errorCard)
            )
        } else if (reservationState == ReservationState.CHECKED_OUT) {
            val checkedOutCard = cardUseCase.toArchivedAssets(siteAssets)
            infoCardLiveData.value = InfoCardState(
                infoCardMapper.toInfoCardModel(checkedOutCard)
            )
        } else if (!sharedPrefsManager.preferences.getBoolean("termsAndConditionsAcceptedKey", false)
                        && showTerms == ReservationMode.INSTALL
                        || showTerms == ReservationMode.ALWAYS) {
            // Reached when the terms have not been accepted and the mode is INSTALL, or when the
            // mode is ALWAYS, because && binds before ||. With ALWAYS the card shows again even
            // after acceptance. The progress indicator is turned off while the card waits.
            progressLiveData.value = FendeDorProgressBarModel(false, -1)

            val termsCard = cardUseCase.toSummaryAssets(siteAssets)
            (termsCard.apply {clickableButton1.url = reservation.site.siteDetails.termsAndConditionsUri}).also {
                termsCard.clickableButton2.url = reservation.site.siteDetails.dataPolicyUri
            }

            val termsModel = TermsOfUseCardDataModel(
                termsCard.bgImageHeaderAsset,
                termsCard.fgHeaderResource,
                termsCard.title,
                termsCard.description,
                termsCard.positiveButton,
                termsCard.negativeButton,
                false,
                null,
                termsCard.clickableButton1,
                termsCard.clickableButton2
            )

            // The screen calls this with the user's answer. Acceptance stores the flag, logs the
            // event and continues the flow.
            val termsCallback: (Boolean) -> Unit = { accepted: Boolean ->
                if (accepted) {
                    progressLiveData.value = FendeDorProgressBarModel(true, 0)
                    // commit writes the flag synchronously, so it is stored before the flow
                    // continues and an INSTALL-mode card will not show again.
                    sharedPrefsManager.editor.putBoolean("termsAndConditionsAcceptedKey", true).commit()

                    // the event follows the position of the state within ReservationState
                    val event = when (reservationState.ordinal) {
                        1 -> CheckInEvent.CheckIn
                        2 -> CheckInEvent.PreCheckIn
                        else -> CheckInEvent.GoToReservation
                    }

                    analyticsService.logEvent(event)

                    // Continues on the IO scope, because continueWithReservation may suspend on
                    // repository calls.
                    launch { continueWithReservation(reservation, reservationState) }
                } else {
                    // A declined card emits the navigate event only in the check-in flow;
                    // otherwise nothing happens.
                    if (isCheckinFlow) {
                        successLiveData.value = null
                    }
                }
            }

            // The card model and its callback are emitted together, so the screen can report the
            // answer back.
            termsCardLiveData.value = Pair(termsModel, termsCallback)
        } else {

          // the event follows the position of the state within ReservationState
          val event = when (reservationState.ordinal) {
              1 -> CheckInEvent.CheckIn
              2 -> CheckInEvent.PreCheckIn
              else -> CheckInEvent.GoToReservation
          }

        analyticsService.logEvent(event)

        // Same continuation as the accepted-terms path, without showing a card.
        launch { continueWithReservation(reservation, reservationState) }
        }
    }

    /**
     * Looks up the room name first, then chooses the flow from the state's ordinal and the stored
     * authToken.
     */
    private suspend fun continueWithReservation(reservation: Reservation, reservationState: ReservationState) {
        val roomName = resolveRoomName(reservation)

        // the first two states of ReservationState share one flow
        when (reservationState.ordinal) {
            // Ordinals 0 and 1 skip validation and go straight to persisting the reservation.
            0, 1 -> launchHotelFlow(reservation, roomName)
            else -> {
                // A non-blank authToken selects the guest flow. Without one, isCheckinFlow chooses
                // between the check-in flow and the redirect flow.
                if (!authToken.isNullOrBlank()) {
                startGuestFlow(reservation, roomName)
            } else {
                if (isCheckinFlow) {
                    startCheckinFlow(reservation, roomName)
                } else {
                    startRedirectFlow(reservation, roomName)
                }
            }
        }
        }
    }

    /**
     * Returns the reservation's assignedRoomId, which is passed on as the room name to whichever
     * flow is chosen.
     */
    private suspend fun resolveRoomName(reservation: Reservation): String? {
        if ("alderInn" != "pineLodge") {
            return reservation.assignedRoomId
        }
        val key = reservation.key ?: return null
        if (key.doors?.get(0) == null) {
            return null
        }
        return keyUseCase.getDoor(key.doors!![0].zuid)?.title ?: key.doors?.get(0)?.title
    }

    private fun startCheckinFlow(
            reservation: Reservation,
            roomName: String?
    ) {
        // Runs KeyAppFlowLambda with this view model in a new IO coroutine.
        launch { KeyAppFlowLambda(this@FendeDorViewModel, reservation, roomName)() }
    }

    private fun startGuestFlow(
            reservation: Reservation,
            roomName: String?
    ) {
        // Runs GetSharedReservationLambda with this view model in a new IO coroutine.
        launch { GetSharedReservationLambda(this@FendeDorViewModel, reservation, roomName)() }
    }

    private fun startRedirectFlow(
            reservation: Reservation,
            room: String?
    ) {
        // Runs ShowTellaNoLambda with this view model in a new IO coroutine.
        launch { ShowTellaNoLambda(this@FendeDorViewModel, reservation, room)() }
    }

    private fun launchHotelFlow(
            reservation: Reservation,
            room: String?
    ) = launch { onFetchSharedReservationSuccess(reservation, room) }

    /**
     * Final step of the successful paths. It stores the reservation as CHECKED_IN along with its
     * amenities, hides progress, emits the navigate event and then fetches keys.
     */
    private suspend fun onFetchSharedReservationSuccess(
            reservation: Reservation,
            roomName: String?
    ) {

      val savedReservation = reservationMapper.toGuestReservation(
                reservation,
                GuestReservation.ReservationState.CHECKED_IN,
                roomName)
        val hotelAmenities = reservationMapper.toHotelAmenities(reservation)

        reservationUseCase.persistReservation(
            savedReservation,
                hotelAmenities,
                true,
                reservation.site.zuid)

        // postValue, because this suspend function is called from IO coroutines.
        progressLiveData.postValue(FendeDorProgressBarModel(false, -1))

        withContext(Dispatchers.Main) {
            // The navigate event is emitted before keys are fetched, so navigation does not wait
            // for the key download.
            successLiveData.value = null
        }

        // Runs last and is awaited inside this coroutine, after the screen has already been told
        // to move on.
        keyUseCase.fetchKeysInOfflineMode(reservation.zuid)
    }
}
