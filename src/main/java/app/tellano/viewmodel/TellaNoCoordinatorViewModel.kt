package app.tellano.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.DortanexApps
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState.*
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.sdk.domain.CustomerSites
import com.dortanex.sdk.domain.Site
import com.dortanex.zdk.Reservation
import app.analytics.AnalyticsTracker
import app.analytics.UiMessages
import app.datamodel.ActionIconDataModel
import app.datamodel.CountDataModel
import app.datamodel.TellaNoCoordinatorDataModel
import com.dortanex.mobile.apps.BuildConfig
import app.infocard.LoadingCardModel
import app.infocard.InfoCardState
import app.mapper.InfoCardMapper
import app.mapper.ReservationMapper
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import checkin.CheckinSource as ChatSource
import app.repository.reservation.SurveySubmitter as CheckInSource
import app.repository.access.AccessSource as EncodeCardSource
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase as ReservationSource
import app.booking.KeyUseCase as UnlockDoorSource
import app.util.hasBlockingReservation
import app.util.hasPassed
import app.util.isCheckInExpired
import app.util.isCheckInOpen
import app.util.isCheckInReady
import app.util.isCheckOutDue
import app.util.requiresAuthorization
import alice.AliceApiDetails
import demo.DemoReservation
import rs.rbt.aliceapi.models.APIError
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext

internal class TellaNoCoordinatorViewModel(
    analyticsService: AnalyticsTracker,
    internal val reservationZuid: String,
    internal val profileUseCase: CheckInSource,
    internal val keyUseCase: UnlockDoorSource,
    internal val hotelSiteUseCase: HotelSiteSource,
    internal val reservationUseCase: ReservationSource,
    internal val cardUseCase: EncodeCardSource,
    internal val chatUseCase: ChatSource?,
    internal val sharedPrefsManager: PreferencesStore,
    private val mapper: ReservationMapper,
    private val isRegistrationFinished: Boolean,
    private val daysBeforeCheckIn: Int,
    internal val isDemoMode: Boolean,
    private val isPreCheckIn: Boolean,
    private val isCheckedOut: Boolean,
    private val isCheckOutOpen: Boolean
) : ViewModel(),
    BookingContract,
    CoroutineScope {

    // a fresh job on every access
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
    internal val converter = InfoCardMapper()
    internal val siteAssets = mutableListOf<SiteAppAsset>()
    internal val infoCardEvent = SingleLiveEvent<InfoCardState>()
    internal val loaderLiveData = SingleLiveEvent<LoadingCardModel>()
    internal val loadingLiveData = SingleLiveEvent<Boolean>()
    internal val reloadEvent = SingleLiveEvent<Boolean>()
    internal val touchEvent = SingleLiveEvent<CountDataModel>()
    internal val notRegisteredEvent = SingleLiveEvent<Boolean>()
    internal val checkOutEvent = SingleLiveEvent<Void?>()
    private val infoCardLiveData = MutableLiveData<ActionIconDataModel>()
    internal val tutorialVisibility = MutableLiveData<Boolean>()
    internal var contactPairs: List<Pair<String, String>> = emptyList()

    private val qrScanEvent = SingleLiveEvent<Boolean>()
    internal var reservation: Reservation? = null

    internal var guestReservation: GuestReservation? = null
    internal var phoneIconVisible: Boolean = false
    internal var mapIconVisible: Boolean = false
    internal var chatIconVisible: Boolean = false
    private var unreadCount: Int? = null
    internal lateinit var loaderModel: LoadingCardModel
    internal lateinit var checkOutLoader: LoadingCardModel
    internal var aliceApiDetails: AliceApiDetails? = null
    internal val unreadMessagesLiveData = SingleLiveEvent<UnreadMessages>()
    private var unreadChatJob: Job? = null
    private var refreshing = false
    var onRefreshDone: (() -> Unit)? = null
    var savedTabId: Int? = null
    internal val screenState = MutableLiveData<TellaNoCoordinatorDataModel>()
    internal val defaultTitleVisible = MutableLiveData<Boolean>()

    private val checkOutHoursBefore =
        DortanexApps.instance.resources.getInteger(R.integer.check_out_hours_before)

    init {
        loadingLiveData.value = true
        tutorialVisibility.value = true
        // Assets must be loaded before the loader models are built, because both step lists are
        // derived from siteAssets.
        launch {
            siteAssets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.let { siteAssets.addAll(it) }
            if (reservationZuid.isNotBlank()) {
                // Keys are fetched in a child coroutine so that loading the reservation does not
                // wait for them.
                launch {
                    keyUseCase.deleteAssets(reservationZuid)
                }
            }
            val loadResult = if (reservationZuid.isBlank()) {
                // A blank zuid yields a failure result and leaves reservation and guestReservation
                // null.
                Result.failure<String>(Throwable())
            } else {
                reservationUseCase.getReservationById(reservationZuid).map { returnedReservation ->
                    reservation = returnedReservation
                    val returnedGuest = reservationUseCase.getGuestReservation(reservationZuid) ?: return@map reservationZuid
                    guestReservation =
                        mergeReservationState(reservation, returnedGuest)
                    reservationZuid
                }
            }
            val customerSites = hotelSiteUseCase.fetchCustomerSites()
                .getOrDefault(CustomerSites.Data(arrayOf<Site.Data>(), null))
            // loaderModel and checkOutLoader are lateinit; reading them before this coroutine
            // reaches this point throws.
            loaderModel = LoadingCardModel(
                "checkinLoader",
                converter.toLoadingCardModel(cardUseCase.toPendingAssets(siteAssets))
            )
            checkOutLoader = LoadingCardModel(
                "CheckOutLoader",
                converter.toLoadingCardModel(cardUseCase.toCheckoutAssets(siteAssets))
            )
            // LiveData value may only be set on the main thread, so the loading flag is cleared
            // after switching to Main.
            withContext(Main) {
                loadingLiveData.value = false
                SiteBookingFilterCoroutine(customerSites, this@TellaNoCoordinatorViewModel, loadResult).execute()
            }
            SiteSyncCoroutine(this@TellaNoCoordinatorViewModel).execute()
        }
    }

    private fun mergeReservationState(
        localReservation: Reservation?,
        dbReservation: GuestReservation
    ): GuestReservation {
        var newDbReservation = dbReservation
        localReservation?.let {
            reservation = it
            val reservationState = convertStateToGuest(
                dbReservation,
                it,
                daysBeforeCheckIn,
                checkOutHoursBefore,
                sharedPrefsManager.preferences.getBoolean("registrationFinishedKey", false),
                isRegistrationFinished,
                isCheckOutOpen
            )
            newDbReservation = dbReservation.copy(
                assignedRoomId = it.assignedRoomId,
                checkInTime = it.checkinAt,
                checkOutTime = it.checkoutAt,
                state = reservationState
            )
            // A changed reservation is rebuilt through the mapper from the remote data, keeping
            // the room id previously stored for the guest.
            if (newDbReservation != dbReservation) {
                newDbReservation = mapper.toGuestReservation(
                    localReservation,
                    reservationState,
                    dbReservation.assignedRoomId
                )
                // This assignment runs on a separate coroutine, so the caller's own assignment of
                // the returned value may land before or after it.
                launch {
                    guestReservation = newDbReservation
                    updateReservation(it, this@TellaNoCoordinatorViewModel, newDbReservation)
                    ReservationUpdater(this@TellaNoCoordinatorViewModel, newDbReservation, reservationState)()
                }
            }
        } ?: run {
            if (dbReservation.checkOutTime.hasPassed &&
                dbReservation.state != GuestReservation.ReservationState.CHECK_OUT_EXPIRED
            ) {
                launch {
                    // The field receives the unmodified copy here while the caller receives the
                    // expired copy, so the two can briefly differ.
                    guestReservation = dbReservation
                }
                newDbReservation = dbReservation.copy(state = GuestReservation.ReservationState.CHECK_OUT_EXPIRED)
            }
        }
        return newDbReservation
    }

    /**
     * Derives the guest reservation state from the remote reservation.
     */
    private fun convertStateToGuest(
        guestReservation: GuestReservation,
        remoteReservation: Reservation,
        daysBeforeCheckIn: Int,
        checkOutHoursBefore: Int,
        isRegistered: Boolean,
        isRegistrationFinished: Boolean,
        isCheckOutOpen: Boolean
    ): GuestReservation.ReservationState = when (remoteReservation.reservationState) {
        Reservation.ReservationState.CHECKED_OUT -> CHECKED_OUT
        // Demo builds skip the expiry check and the hour window and rely only on isCheckOutDue.
        Reservation.ReservationState.CHECKED_IN -> if (BuildConfig.demo_booking) {
            when {
                remoteReservation.checkoutAt.isCheckOutDue() -> CHECK_OUT_READY
                guestReservation.state != CHECK_OUT_FAILURE -> CHECKED_IN
                else -> CHECK_OUT_FAILURE
            }
        } else if (remoteReservation.checkoutAt.hasPassed) {
            CHECK_OUT_EXPIRED
        } else {
            // The window is checkoutAt shifted by checkOutHoursBefore hours; Calendar rolls an
            // hour past 23 into the next day, so 22:00 plus 3 becomes 01:00 the following day.
            val checkOutWindow = Calendar.getInstance()
            checkOutWindow.time = remoteReservation.checkoutAt
            checkOutWindow.set(
                Calendar.HOUR_OF_DAY,
                checkOutWindow.get(Calendar.HOUR_OF_DAY) + checkOutHoursBefore
            )
            when {
                // Once the shifted checkout time is already in the past the guest can check out;
                // otherwise a recorded CHECK_OUT_FAILURE is kept rather than reset to CHECKED_IN.
                checkOutWindow.time.before(Date()) -> CHECK_OUT_READY
                guestReservation.state != CHECK_OUT_FAILURE -> CHECKED_IN
                else -> CHECK_OUT_FAILURE
            }
        }
        // Order matters: the first matching branch wins, so an open check out outranks every
        // expiry check and a failed check-in is only reported for registered guests.
        Reservation.ReservationState.AUTHORIZED -> when {
            isCheckOutOpen -> CHECKED_IN
            remoteReservation.checkoutAt.hasPassed -> CHECK_OUT_EXPIRED
            remoteReservation.isCheckInExpired() -> CHECK_IN_EXPIRED
            isRegistered && isRegistrationFinished -> MANUAL_CHECKIN_PENDING
            !isRegistered && remoteReservation.isCheckInOpen(daysBeforeCheckIn) -> NOT_REGISTERED_CHECKIN_OPEN
            !isRegistered -> NOT_REGISTERED
            guestReservation.state == CHECK_IN_FAILURE -> CHECK_IN_FAILURE
            isRegistered && remoteReservation.isCheckInReady() &&
                remoteReservation.hasBlockingReservation(daysBeforeCheckIn) -> NEW_RESERVATION_BLOCKED
            remoteReservation.isCheckInReady() -> CHECK_IN_READY
            else -> PRE_CHECKIN
        }
        // Conditions are checked in order; a registered guest never reaches the expiry or
        // check-in-open branches below.
        Reservation.ReservationState.UNAUTHORIZED -> when {
            guestReservation.state == UNAUTHORIZED -> UNAUTHORIZED
            // guest states with ordinal 6 to 10 keep the reservation unauthorized
            guestReservation.state.ordinal in 6..10 -> UNAUTHORIZED
            remoteReservation.requiresAuthorization(isRegistrationFinished) -> UNAUTHORIZED
            remoteReservation.checkoutAt.hasPassed -> UNAUTHORIZED
            isRegistered && isRegistrationFinished -> MANUAL_CHECKIN_PENDING
            isRegistered -> PRE_CHECKIN
            remoteReservation.isCheckInExpired() -> CHECK_IN_EXPIRED
            remoteReservation.isCheckInOpen(daysBeforeCheckIn) -> NOT_REGISTERED_CHECKIN_OPEN
            !isRegistered -> NOT_REGISTERED
            else -> UNAUTHORIZED
        }
        else -> UNAUTHORIZED
    }

    /**
     * Will make sure that the most up to date reservation is reflected on the UI
     */
    override fun doRefreshReservation(onRefreshed: (() -> Unit)?) {
        // With no reservation to refresh, both callbacks still run so callers waiting on them are
        // not left hanging.
        if (reservationZuid.isEmpty()) {
            onRefreshed?.invoke()
            onRefreshDone?.invoke()
            return
        }
        launch {
            // Reservation and guest record are fetched in parallel; a failed reservation fetch
            // becomes null and falls back to the stored record.
            val fetchReservation = async { ReservationFetchCoroutine(this@TellaNoCoordinatorViewModel).execute() }
            val fetchGuest = async { GuestReservationFetchCoroutine(this@TellaNoCoordinatorViewModel).execute() }

            val reservationResult =
                fetchReservation.await().fold(onSuccess = { it }, onFailure = { null })
            val dbReservation = fetchGuest.await()
            guestReservation = dbReservation?.let { mergeReservationState(reservationResult, it) }

            // refresh was complete, even though we will pass if necessary till check out refresh is complete
            withContext(Main) {
                // The caller is notified before any key check out, which may still be running
                // afterwards.
                RefreshReservationCoroutine(onRefreshed, this@TellaNoCoordinatorViewModel).execute()
            }

            // in these states the keys get checked out
            when (guestReservation?.state?.ordinal) {
                // Ordinals are matched rather than enum names, so reordering
                // GuestReservation.ReservationState silently changes which states trigger a key
                // check out.
                6, 7, 8, 9, 11 -> {
                    keyUseCase.fetchKeysInOfflineMode(reservationZuid)
                    // Keys are only fetched again after check out while a pull-to-refresh is in
                    // progress.
                    if (refreshing) {
                        keyUseCase.deleteAssets(reservationZuid)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun getTutorialVisibility(): LiveData<Boolean> = tutorialVisibility

    override fun getHeaderIcons(): ActionIconDataModel =
        ActionIconDataModel(phoneIconVisible, mapIconVisible, chatIconVisible)

    override fun onResume() {
        // Polling restarts only if a job was started before and has since ended; with no job
        // nothing is started here.
        unreadChatJob?.let {
            if (!it.isActive) listenForUnreadChatMessages()
        }
    }

    override fun getInfoCardEvent(): LiveData<ActionIconDataModel> = infoCardLiveData
    override fun getUnreadMessages(): SingleLiveEvent<UnreadMessages> = unreadMessagesLiveData

    override fun showCheckOutInfoCard() {
        val checkOutHeaderAsset = siteAssets.firstOrNull { asset ->
            asset.name == "CHECK_OUT_HEADER"
        }
        val asset = SiteAsset(
            url = checkOutHeaderAsset?.url,
            timeStamp = checkOutHeaderAsset?.timeStamp?.toString()
        )
        val dataModel = InfoCardDataModel(
            UiMessages.INFO_READY_TO_CHECK_OUT,
            asset,
            R.drawable.header_checkout,
            Firebase.remoteConfig.getString("checkout_ready_title").replace("\\n", "\n"),
            Firebase.remoteConfig.getString("checkout_ready_description").replace("\\n", "\n"),
            Firebase.remoteConfig.getString("cancel_action").replace("\\n", "\n"),
            Firebase.remoteConfig.getString("checkout_action").replace("\\n", "\n")
        )
        // The positive action checks out only when the hotel's flags payment and folioOnCheckout
        // (passed as isPreCheckIn, isCheckedOut) are off; otherwise the screen opens the folio check-out.
        val infoCardState = InfoCardState(dataModel, confirmCallback = {
            if (!isPreCheckIn && !isCheckedOut) {
                loaderLiveData.value = checkOutLoader
                // Setting the loader runs on the main thread inside the click handler, while the
                // refresh is launched on Main from this scope.
                launch(context = Main) { CheckoutRunner(this@TellaNoCoordinatorViewModel)() }
            } else {
                notRegisteredEvent.value = true
            }
        })
        infoCardEvent.value = infoCardState
    }

    override fun getInfoCardState(): LiveData<InfoCardState> {
        return infoCardEvent
    }

    override fun getLoadingEvent(): LiveData<Boolean> = loadingLiveData

    override fun getNotRegisteredEvent(): LiveData<Boolean> = notRegisteredEvent

    override fun getCheckOutEvent(): LiveData<Void?> = checkOutEvent

    override fun getLoaderEvent(): LiveData<LoadingCardModel> = loaderLiveData

    override fun getContacts(): List<Pair<String, String>> = contactPairs

    override fun showKeyTutorial() {
        val roomKeyHeaderAsset = siteAssets.firstOrNull { asset ->
            asset.name == "KEY_TUTORIAL_HEADER"
        }
        val asset = SiteAsset(
            url = roomKeyHeaderAsset?.url,
            timeStamp = roomKeyHeaderAsset?.timeStamp?.toString()
        )
        val dataModel = InfoCardDataModel(
            UiMessages.INFO_KEY_TUTORIAL,
            asset,
            R.drawable.header_room_key,
            Firebase.remoteConfig.getString("key_tutorial_title").replace("\\n", "\n"),
            Firebase.remoteConfig.getString("key_tutorial_description").replace("\\n", "\n"),
            Firebase.remoteConfig.getString("ok_action").replace("\\n", "\n"),
            dismissible = true
        )
        val infoCardState = InfoCardState(dataModel)
        infoCardEvent.value = infoCardState
    }

    override fun getTouchEvents(): LiveData<CountDataModel> = touchEvent

    override fun onTutorialDismissed() {
        if (sharedPrefsManager.preferences.getBoolean("showCheckOutTutorial", false)) {
            // commit writes synchronously; the flag is only cleared when currently set.
            sharedPrefsManager.editor.putBoolean("showCheckOutTutorial", false)
                .commit()
        }
    }

    internal fun listenForUnreadChatMessages() {
        // Polling only starts once aliceApiDetails is set.
        aliceApiDetails?.let {
            unreadChatJob = launch {
                var index = 0
                // Polls once a minute and stops after 10,000 rounds, about seven days.
                while (index < 10_000) {
                    index++
                    delay(60_000)
                    // Without a chat source the loop keeps waiting but never fetches.
                    if (chatUseCase == null) continue
                    val messageData = chatUseCase.getMessageById(reservationZuid)
                    messageData?.ticketId?.let { ticketId ->
                        chatUseCase.loadUnreadMessagesCount(it, messageData)
                            .onSuccess { unreadMessages ->
                                withContext(Main) {
                                    UnreadMessagesUpdateCoroutine(this@TellaNoCoordinatorViewModel, unreadMessages).execute()
                                }
                            }
                            .onFailure { error ->
                                if (error is APIError && error.code == 429) {
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(Exception("429 Rate limit exceeded"))
                                }
                            }
                    }
                }
            }
        }
    }

    override fun onFetchKeysClick() {
        launch {
            keyUseCase.deleteAssets(reservationZuid)
        }
    }

    override fun cancelUnreadChat() {
        unreadChatJob?.cancel()
        unreadChatJob?.cancelChildren()
    }

    override fun onNavItemSelected(itemId: Int, groupId: Int): Boolean {
        // Without an available key the room key tab is not selected and an info card explains why.
        if (itemId == R.id.nav_room_key && !keyUseCase.getReservationValid()) {
            val roomKeyHeaderAsset = siteAssets.firstOrNull { asset ->
                asset.name == "KEY_TUTORIAL_HEADER"
            }
            val asset = SiteAsset(
                url = roomKeyHeaderAsset?.url,
                timeStamp = roomKeyHeaderAsset?.timeStamp?.toString()
            )
            val dataModel = InfoCardDataModel(
                UiMessages.INFO_NO_ACTIVE_KEY,
                asset,
                R.drawable.header_room_key,
                Firebase.remoteConfig.getString("room_key_title").replace("\\n", "\n"),
                Firebase.remoteConfig.getString("key_before_checkin_description").replace("\\n", "\n"),
                Firebase.remoteConfig.getString("ok_action").replace("\\n", "\n")
            )
            val infoCardState = InfoCardState(dataModel)
            infoCardEvent.value = infoCardState
            return false
        }
        touchEvent.value = CountDataModel(itemId, groupId)
        return true
    }

    override fun getReloadEvent(): LiveData<Boolean> = reloadEvent

    override fun getQrScanEvent(): SingleLiveEvent<Boolean> = qrScanEvent

    override fun onPhoneClick(): LiveData<Uri> {
        val returnData = MutableLiveData<Uri>()
        launch {
            hotelSiteUseCase.fetchHotelSite()?.let {
                withContext(Main) {
                    // Nothing is emitted when no site is stored, so observers then never receive a
                    // value.
                    PhoneDialLauncher(it, returnData).launch()
                }
            }
        }
        return returnData
    }

    override fun getReservation(): Reservation? = reservation

    override fun getUnreadCount(): Int? = unreadCount

    override fun onStart(onRefreshed: (() -> Unit)?) {
        // zuid of the demo reservation
        if (reservationZuid == "2983956637da6c2033430c84deda1c20") {
            (reservation as DemoReservation).softCheckIn()
        }
        doRefreshReservation(onRefreshed)
    }

    override fun setUnreadCount(count: Int) {
        unreadCount = count
    }

    override fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    override fun onCheckInClick() {
        val currentReservation = guestReservation
        // A missing guest record is treated like an unregistered guest.
        if (currentReservation == null ||
            currentReservation.state == NOT_REGISTERED ||
            currentReservation.state == NOT_REGISTERED_CHECKIN_OPEN
        ) {
            notRegisteredEvent.value = true
            return
        }
        // Check-in is only started here when registration is not yet finished and the check-in
        // window is open.
        if (!isRegistrationFinished) {
            val remoteReservation = reservation
            if (remoteReservation != null && remoteReservation.isCheckInOpen(daysBeforeCheckIn)) {
                // states in which the check-in can be started
                when (guestReservation?.state?.ordinal) {
                    // Check-in starts only for guest states with ordinal 2, 3 or 4, so this
                    // depends on the declaration order of GuestReservation.ReservationState just
                    // as the refresh does.
                    2, 3, 4 -> {
                        loaderLiveData.value = loaderModel
                        doCheckIn()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onLocationClick(): LiveData<MapDataModel> {
        val returnData = MutableLiveData<MapDataModel>()
        launch {
            hotelSiteUseCase.fetchHotelSite()?.let { hotelSite ->
                hotelSiteUseCase.getHotelSite(hotelSite.siteZuid)
                    .onSuccess { remoteSite ->
                        withContext(Main) {
                            MapLocationCoroutine(hotelSite, returnData, remoteSite).execute()
                        }
                    }
                    .onFailure {
                        // A failed remote site lookup still shows the map with the stored site
                        // alone.
                        withContext(Main) {
                            LocationMapUpdater(hotelSite, returnData).update()
                        }
                    }
            }
        }
        return returnData
    }

    fun doCheckIn() {
        launch { CheckInRunner(this@TellaNoCoordinatorViewModel)() }
    }

    fun startCheckIn() = onCheckInClick()

    fun onCheckOutClick() = showCheckOutInfoCard()

    fun selectTab(tabId: Int) {
        savedTabId = tabId
    }

    fun showDefaultTitle() {
        defaultTitleVisible.value = true
    }

    fun hideDefaultTitle() {
        defaultTitleVisible.value = false
    }
}
