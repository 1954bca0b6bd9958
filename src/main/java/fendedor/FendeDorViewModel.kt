package fendedor

import app.analytics.AnalyticsTracker
import app.analytics.CheckInEvent
import androidx.appcompat.widget.l_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import asset.AssetUtils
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
import site.HotelSiteUseCase
import tracking.AnalyticsEvent
import usecase.ConfigRepository
import usecase.ReservationRepository
import usecase.RoomRepository
import app.ui.util.DateUtils
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import kotlin.coroutines.CoroutineContext

/**
 * Drives the reservation landing screen. It loads reservations for the ids passed to
 * requestPermissions, derives a display state for each, and routes the chosen one through terms
 * acceptance into a flow that saves it locally.
 */
class FendeDorViewModel(
    private val analyticsService: AnalyticsTracker,
    private val hotelSiteUseCase: HotelSiteUseCase,
    private val reservationUseCase: RoomRepository,
    private val keyUseCase: ReservationRepository,
        private val dataModel: ReservationListModel,
        private val reservationMapper: ReservationMapper,
        private val sharedPrefsManager: PreferencesStore,
        private val cardUseCase: ConfigRepository,
        private val cardMapper: InfoCardMapper,
        private val allowUnauthorized: Boolean,
        private val showTerms: ReservationMode,
        private val showRoomDetails: Boolean,
        private val showUnauthorizedInfo: Boolean,
        private val isCheckinFlow: Boolean
) : ViewModel(), CoroutineScope, FendeDorContract {

    lateinit var loaderModel: LoadingCardModel
    private val infoCardMapper = InfoCardMapper()
  private var reservationZuids = emptyArray<String>()
    private var authToken: String? = ""

    private val dataModelLiveData = MutableLiveData<ReservationListModel>()
    private val noticeLiveData = SingleLiveEvent<Void>()
    private val successLiveData = SingleLiveEvent<Void>()
    private val loaderLiveData = SingleLiveEvent<LoadingCardModel>()
        private val progressLiveData = SingleLiveEvent<FendeDorProgressBarModel>()
        private val termsCardLiveData =
            SingleLiveEvent<Pair<TermsOfUseCardDataModel, (Boolean) -> Unit>>()
    private val infoCardLiveData = SingleLiveEvent<InfoCardState>()
    private val alertLiveData = SingleLiveEvent<LoadingCardModel>()
    private val reservations = ArrayList<Reservation>()
    private val siteAssets = arrayListOf<SiteAppAsset>()

    /**
     * Builds the loader model from the site assets. In the check-in flow it also opens the first
     * stored reservation directly as IN_HOUSE.
     */
    init {
        launch {
            siteAssets.clear()
            hotelSiteUseCase.getSiteAssets()?.let { siteAssets.addAll(it) }
            // A general loader model is always set first, so loaderModel is initialised even when
            // the check-in branch returns early.
            loaderModel = LoadingCardModel(
                    "checkinLoader",
                    cardMapper.toLoaderCardModel(cardUseCase.getCards(siteAssets))
            )

            if (!isCheckinFlow) {
                return@launch
            }
            // In the check-in flow the general loader model is replaced by one built from the
            // check-in cards before it is posted.
            loaderModel = LoadingCardModel(
                    "checkinLoader",
                    cardMapper.toLoaderCardModel(cardUseCase.getCheckinCards(siteAssets))
            )
            loaderLiveData.postValue(loaderModel)
            // Returns when no ids have been set yet. reservationZuids starts empty, so this relies
            // on requestPermissions having run before the coroutine reaches this point.
            val firstReservationId = reservationZuids.firstOrNull() ?: return@launch
            reservationUseCase.getReservation(firstReservationId).onSuccess { reservation ->
                withContext(Dispatchers.Main) {
                    continueReservationFlow(reservation, ReservationState.IN_HOUSE)
                }
            }
        }
    }

    override fun openScreen(details: DetailsModel) {
        // The !! throws if the zuid was never loaded by updateDataModel, because openScreen only
        // looks in the reservations list.
        continueReservationFlow(reservations.firstOrNull { it.zuid == details.zuid }!!, details.state)
    }

    override fun goBack() {
        successLiveData.value = null
    }

    override fun getTermsOfUseState(): LiveData<Pair<TermsOfUseCardDataModel, (Boolean) -> Unit>> = termsCardLiveData

    override fun getCloseEvent(): LiveData<Void> = noticeLiveData

    override fun getNavigateEvent(): LiveData<Void> = successLiveData

    override fun getScreenState(): LiveData<ReservationListModel> = dataModelLiveData

    override fun onLinkClicked(url: String?) {
        // The stored value is reused as the token for shared-reservation validation. A non-blank
        // value routes later selections to the guest flow.
        authToken = url
    }

    override fun getLoader(): LiveData<LoadingCardModel> = alertLiveData

    override fun updateDataModel() {
        // With no ids there is nothing to fetch, and no progress or screen state is emitted.
        if (reservationZuids.isEmpty()) return

      // Shows the progress bar before the background load starts. It is hidden again on the main
      // thread at the end.
      progressLiveData.value = FendeDorProgressBarModel(true, -1)
        launch {
            val hotelSites = arrayListOf<Reservation>()
            for (zuid in reservationZuids) {
                // Failed fetches are skipped silently, so the list can be shorter than
                // reservationZuids.
                reservationUseCase.getReservation(zuid).getOrNull()?.let { hotelSites.add(it) }
            }
            // Appends to the list without clearing it, so repeated calls keep earlier entries for
            // lookup in openScreen.
            reservations.addAll(hotelSites)
            val details = arrayListOf<DetailsModel>()
            hotelSites.forEach { reservation ->
                val reservationState = reservation.reservationState
                var detailsModelState: ReservationState
                // The branches are checked in order and the first match wins. A reservation
                // matched by the first test is INVALID whatever its dates are.
                when {
                            l_2.H(reservation, allowUnauthorized) ->
                                    detailsModelState = ReservationState.INVALID
                    (reservationState == Reservation.ReservationState.UNAUTHORIZED && allowUnauthorized
                            || reservationState == Reservation.ReservationState.AUTHORIZED)
                            && l_2.D(reservation.checkinAt)
                            && l_2.G(reservation.checkinAt) ->
                                    detailsModelState = ReservationState.CHECKIN_OPEN
                    (reservationState == Reservation.ReservationState.UNAUTHORIZED
                            || reservationState == Reservation.ReservationState.AUTHORIZED)
                            && !l_2.D(reservation.checkinAt) ->
                                    detailsModelState = ReservationState.PRE_CHECKIN
                    // Any reservation that is not checked out and is not caught by an earlier
                    // branch lands here, where it becomes either CHECKIN_EXPIRED or IN_HOUSE.
                    reservationState != Reservation.ReservationState.CHECKED_OUT
                            && !l_2.D(reservation.checkoutAt) ->
                                    detailsModelState =
                                            if (reservationState != Reservation.ReservationState.INHOUSE
                                                    && l_2.i(reservation)) {
                                                ReservationState.CHECKIN_EXPIRED
                                            } else {
                                                ReservationState.IN_HOUSE
                                            }
                    else -> detailsModelState = ReservationState.CHECKED_OUT
                }

                // The same DEMO_ROOM asset is looked up twice, once for the url and once for the
                // timestamp. Either value is null when the asset is absent.
                val detailsModel = DetailsModel(
                        reservation.zuid,
                        reservation.site.name,
                        SiteAsset(siteAssets.firstOrNull { it.name == "DEMO_ROOM" }?.url,
                                siteAssets.firstOrNull { it.name == "DEMO_ROOM" }?.timeStamp?.toString()),

                                l_2.w(reservation.checkinAt, null, reservation.site.timeZone, 1),
                        l_2.w(reservation.checkoutAt, null, reservation.site.timeZone, 1),
                                if (reservation.guest.fullName == "Firstname Lastname") {
                                    // A guest name equal to that exact literal is replaced with a
                                    // remote-config string.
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
                    // with bedCount set to the number of additional guests and the guest's name
                    // filled in.
                    reservation.additionalGuests.forEach { guest ->
                        details.add(
                                model.copy(
                                        reservationHolder = model.reservationHolder,
                                        bedCount = reservation.additionalGuests.size,
                                        additionalGuests = guest.fullName
                                )
                        )
                    }
                }
            }

            (dataModel as ReservationListModel).details =
                    details.sortedBy { it.state == ReservationState.IN_HOUSE }

            // The list is published and the progress bar hidden on the main thread, because
            // LiveData.value must not be set from IO.
            withContext(Dispatchers.Main) {
                dataModelLiveData.value = dataModel
                progressLiveData.value = FendeDorProgressBarModel(false, -1)
            }
        }
    }

    override fun requestPermissions(reservationIds: Array<String>) {
        // Only stores the ids. Loading waits for updateDataModel, or for init in the check-in
        // flow.
        reservationZuids = reservationIds
    }

    override fun showError(message: String) {
        analyticsService.logEvent(AnalyticsEvent(analyticsAction = "Reservation Landing", analyticsLabel = message))
    }

    override fun getInfoCard(): LiveData<InfoCardState> = infoCardLiveData

    override fun getProgressState(): LiveData<FendeDorProgressBarModel> = progressLiveData

    /**
     * Every read of this property builds a new Job, so coroutines launched here do not share one
     * parent job.
     */
    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    override fun getSiteAsset(): SiteAsset {
        return SiteAsset(siteAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }?.url,
                siteAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }?.timeStamp?.toString())
    }

    override fun getLoadingModel(): LiveData<LoadingCardModel> = loaderLiveData

    private suspend fun fetchSharedReservation(reservation: Reservation, roomName: String?) {
        // The !! throws if authToken is null. This path is only reached when the token is not
        // blank.
        val validation = reservationUseCase.validateSharedReservation(reservation.zuid, authToken!!)
        validation.onSuccess {
            // On a successful validation, the stored site data is replaced with data for the
            // reservation's site, and this happens before the reservation is saved.
            hotelSiteUseCase.getSite(reservation.site.zuid).onSuccess { site ->
                hotelSiteUseCase.clearSiteData()
                site.siteDetails?.aliceApiDetails?.let {
                    hotelSiteUseCase.saveAliceApiDetails(SiteAliceApiDetails.from(it))
                }

                // The cached assets are reset and rebuilt from this site's header urls, one entry
                // per name. Lookups such as FIND_RESERVATION_HEADER and DEMO_ROOM depend on these
                // exact names.
                siteAssets.clear()
                siteAssets.add(SiteAppAsset("PRE_CHECKED_IN_HEADER",
                        site.siteDetails.appAssetInfo.preCheckedInHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.preCheckedInHeader)))
                siteAssets.add(SiteAppAsset("CHECKED_IN_HEADER",
                        site.siteDetails.appAssetInfo.checkedInHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.checkedInHeader)))
                siteAssets.add(SiteAppAsset("CHECK_OUT_HEADER",
                        site.siteDetails.appAssetInfo.checkOutHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.checkOutHeader)))
                siteAssets.add(SiteAppAsset("CHECKED_OUT_HEADER",
                        site.siteDetails.appAssetInfo.checkedOutHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.checkedOutHeader)))
                siteAssets.add(SiteAppAsset("PAYMENT_HEADER",
                        site.siteDetails.appAssetInfo.paymentHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.paymentHeader)))
                siteAssets.add(SiteAppAsset("BREAKFAST_HEADER",
                        site.siteDetails.appAssetInfo.breakfastHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.breakfastHeader)))
                siteAssets.add(SiteAppAsset("FIND_RESERVATION_HEADER",
                        site.siteDetails.appAssetInfo.findReservationHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.findReservationHeader)))
                siteAssets.add(SiteAppAsset("KEY_TUTORIAL_HEADER",
                        site.siteDetails.appAssetInfo.keyTutorialHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.keyTutorialHeader)))
                siteAssets.add(SiteAppAsset("ERROR_HEADER",
                        site.siteDetails.appAssetInfo.errorHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.errorHeader)))
                siteAssets.add(SiteAppAsset("DISCOVER_HEADER",
                        site.siteDetails.appAssetInfo.discoverHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.discoverHeader)))
                siteAssets.add(SiteAppAsset("MOBILE_KEY_HEADER",
                        site.siteDetails.appAssetInfo.mobileKeyHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.mobileKeyHeader)))
                siteAssets.add(SiteAppAsset("TERMS_AND_CONDITIONS_HEADER",
                        site.siteDetails.appAssetInfo.termsAndConditionsHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.termsAndConditionsHeader)))
                siteAssets.add(SiteAppAsset("DEMO_ROOM",
                        site.siteDetails.appAssetInfo.demoRoomHeader, site.zuid,
                        AssetUtils.getTimestamp(site.siteDetails.appAssetInfo.demoRoomHeader)))
                hotelSiteUseCase.saveSiteAssets(siteAssets)
            }
            // The save step runs after validation succeeds, even if fetching the site failed.
            onFetchSharedReservationSuccess(reservation, roomName)
        }
        // When validation fails, only the progress bar is hidden. No navigation event is sent.
        validation.onFailure {
            withContext(Dispatchers.Main) {
                progressLiveData.value = FendeDorProgressBarModel(false, -1)
            }
        }
    }

    private fun continueReservationFlow(reservation: Reservation, reservationState: ReservationState) {
        // The checks are made in order. The unauthorized info card takes precedence, then the
        // checked-out card, then the terms card.
        if (showUnauthorizedInfo && reservation.reservationState == Reservation.ReservationState.UNAUTHORIZED) {
            val errorCard = cardUseCase.getError(siteAssets)

            infoCardLiveData.value = InfoCardState(
                infoCardMapper.toInfoCardModel(errorCard)
            )
        } else if (reservationState == ReservationState.CHECKED_OUT) {
            val checkedOutCard = cardUseCase.getCheckedOutCard(siteAssets)
            infoCardLiveData.value = InfoCardState(
                infoCardMapper.toInfoCardModel(checkedOutCard)
            )
        } else if (!sharedPrefsManager.preferences.getBoolean("termsAndConditionsAcceptedKey", false)
                        && showTerms == ReservationMode.INSTALL
                        || showTerms == ReservationMode.ALWAYS) {
            // The progress bar is hidden while the terms card waits for user input.
            progressLiveData.value = FendeDorProgressBarModel(false, -1)

            val termsCard = cardUseCase.getTermsCard(siteAssets)
            (termsCard.apply {secondLinkButton?.url = reservation.site.siteDetails.termsAndConditionsUri}).also {
                termsCard.thirdLinkButton?.url = reservation.site.siteDetails.dataPolicyUri
            }

            val termsModel = TermsOfUseCardDataModel(
                termsCard.siteAsset,
                termsCard.imageResId,
                termsCard.title,
                termsCard.content,
                termsCard.subtitle,
                termsCard.disclaimer,
                false,
                termsCard.firstLinkButton,
                termsCard.secondLinkButton,
                termsCard.thirdLinkButton
            )

            // When the user accepts, the acceptance is stored and the flow continues. When the
            // user declines, the screen only navigates away in the check-in flow.
            val termsCallback: (Boolean) -> Unit = { accepted: Boolean ->
                if (accepted) {
                    progressLiveData.value = FendeDorProgressBarModel(true, 0)
                    // commit() writes the flag synchronously, so the stored acceptance is in place
                    // before the flow continues.
                    sharedPrefsManager.editor.putBoolean("termsAndConditionsAcceptedKey", true).commit()

                    // the event follows the position of the state within ReservationState
                    val event = when (reservationState.ordinal) {
                        1 -> CheckInEvent.CHECK_IN
                        2 -> CheckInEvent.PRE_CHECK_IN
                        else -> CheckInEvent.GO_TO_RESERVATION
                    }

                    analyticsService.logCheckInEvent(event)

                    launch { continueWithReservation(reservation, reservationState) }
                } else {
                    if (isCheckinFlow) {
                        successLiveData.value = null
                    }
                }
            }

            termsCardLiveData.value = Pair(termsModel, termsCallback)
        } else {

          // the event follows the position of the state within ReservationState
          val event = when (reservationState.ordinal) {
              1 -> CheckInEvent.CHECK_IN
              2 -> CheckInEvent.PRE_CHECK_IN
              else -> CheckInEvent.GO_TO_RESERVATION
          }

        analyticsService.logCheckInEvent(event)

        launch { continueWithReservation(reservation, reservationState) }
        }
    }

    private suspend fun continueWithReservation(reservation: Reservation, reservationState: ReservationState) {
        val roomName = resolveRoomName(reservation)

        // the first two states of ReservationState share one flow
        when (reservationState.ordinal) {
            0, 1 -> launchHotelFlow(reservation, roomName)
            else -> {
                // A blank or null token skips shared validation and goes straight to saving, using
                // either the check-in flow or the redirect flow.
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

    private suspend fun resolveRoomName(reservation: Reservation): String? {
        // These two literals always differ, so this method always returns assignedRoomId.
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
        launch { onFetchSharedReservationSuccess(reservation, roomName) }
    }

    private fun startGuestFlow(
            reservation: Reservation,
            roomName: String?
    ) {
        launch { fetchSharedReservation(reservation, roomName) }
    }

    private fun startRedirectFlow(
            reservation: Reservation,
            room: String?
    ) {
        launch { onFetchSharedReservationSuccess(reservation, room) }
    }

    private fun launchHotelFlow(
            reservation: Reservation,
            room: String?
    ) = launch { onFetchSharedReservationSuccess(reservation, room) }

    private suspend fun onFetchSharedReservationSuccess(
            reservation: Reservation,
            roomName: String?
    ) {

      // The reservation is always saved as CHECKED_IN, whatever display state it had.
      val savedReservation = reservationMapper.toGuestReservation(
                reservation,
                GuestReservation.ReservationState.CHECKED_IN,
                roomName)
        val hotelAmenities = reservationMapper.toHotelAmenities(reservation)

        reservationUseCase.saveReservation(
            savedReservation,
                hotelAmenities,
                true,
                reservation.site.zuid)

        // postValue is used because this function runs on an IO coroutine.
        progressLiveData.postValue(FendeDorProgressBarModel(false, -1))

        withContext(Dispatchers.Main) {
            successLiveData.value = null
        }

        // Runs after navigation has been signalled, and removes the reservation through keyUseCase
        // once the save has completed.
        keyUseCase.removeReservation(reservation.zuid)
    }
}
