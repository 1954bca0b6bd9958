/*
 * Runs the guest's stay screen. It turns the stored reservation and its first room key, texts from
 * Firebase Remote Config and named site header images into a list of content cards, and adds offer
 * cards fetched in the background. At construction it loads the site assets off the main thread
 * and may then emit up to two tutorial info cards on the main thread. It also registers the
 * reservation source and starts an offer fetch. Each reservation emission rebuilds the key and
 * stay cards and starts a refresh coroutine. The UI reads the state and one-shot events through
 * the TellaNoContract getters.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.CardEvent
import app.analytics.UiMessages
import app.callbacks.AnalyticsEvent
import app.mapper.OfferMapper
import app.infocard.InfoCardState
import app.tellano.model.NavigationEvent
import app.reservation.ContentCardBuilder
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import app.booking.KeyUseCase as KeyCardUseCase
import app.repository.access.AccessSource as CardUseCase
import app.usecase.HotelSiteSource as ChatRoomStore
import app.usecase.OfferListUseCase as OfferUseCase
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.DortanexApps
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.tellano.datamodel.TellaNoDataModel
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey.KeyState
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.RefreshCardDataModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both tutorial cards are shown only when showTutorials is true. A null keyCardUseCase turns
 * refreshKeys into a no-op. reservationZuid is the key for both the reservation query and key
 * deletion.
 */
internal class TellaNoViewModel constructor(
    private val analyticsService: AnalyticsTracker,
    internal val reservationZuid: String,
    internal val reservationUseCase: ReservationUseCase,
    internal val keyCardUseCase: KeyCardUseCase?,
    private val offerUseCase: OfferUseCase,
    internal val cardUseCase: CardUseCase,
    internal val sharedPrefsManager: PreferencesStore,
    internal val cardModel: ContentCardBuilder,
    internal val hotelSiteUseCase: ChatRoomStore,
    private val showTutorials : Boolean = true,
    showBreakfastCard: Boolean
) : ViewModel(), TellaNoContract, CoroutineScope {


    /**
     * This must be assigned before onBreakfastCardClick runs, because reading a lateinit property
     * that has not been set throws.
     */
    internal lateinit var breakfastCard: InfoCardDataModel
    internal var refreshCard: RefreshCardDataModel? = null
    internal var initialized = false

    /**
     * Carries one-shot info cards: the tutorial cards from init and the breakfast card on click.
     * It is private and exposed only through getInfoCards, and its value is always set on the main
     * thread.
     */
    private val infoCardEvents: SingleLiveEvent<InfoCardState> = SingleLiveEvent()
    internal val navigationEvents: SingleLiveEvent<NavigationEvent> = SingleLiveEvent()

    /**
     * The callback registered in init writes contentCards, not this value. Observing this mediator
     * keeps the reservation source active, because MediatorLiveData only forwards source changes
     * while it has active observers.
     */
    internal val reservationLiveData: MediatorLiveData<TellaNoDataModel> = MediatorLiveData()

    /**
     * Starts as true so the UI shows progress until refreshOffers reaches the main thread and sets
     * it to false.
     */
    internal val loading = SingleLiveEvent<Boolean>().apply { this.value = true }

    /**
     * This single list is written by two paths. The reservation callback sets the key and stay
     * cards, and refreshOffers sets previousCards followed by offerCards. Whichever path writes
     * last decides what the screen shows.
     */
    internal val contentCards = MutableLiveData<List<ContentCardDataModel>>()
    internal var offerCards: List<ContentCardDataModel> = listOf()
    /**
     * Starts as the same empty list as offerCards. refreshOffers places these cards before the
     * offers.
     */
    internal var previousCards: List<ContentCardDataModel> = offerCards
    /**
     * Holds the refresh coroutine for the latest reservation emission so the next emission can
     * cancel it.
     */
    private var refreshJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    /**
     * Filled by the coroutine in init and read by every card builder by asset name. When no asset
     * has the name, or the load has not finished yet, the card gets a SiteAsset with a null url
     * and a null timestamp.
     */
    internal val siteAppAssets: MutableList<SiteAppAsset> = mutableListOf()

    init {
        // Runs on Dispatchers.Default from coroutineContext, so the asset load does not block the
        // main thread. It then switches to Main, because LiveData values must be set there.
        launch {
            // Cleared before filling so the list holds only this load's result. A null result from
            // getSiteAppAssets leaves the list empty.
            siteAppAssets.clear()
            hotelSiteUseCase.getSiteAppAssets()?.let { siteAppAssets.addAll(it) }
            withContext(Dispatchers.Main) {

                // The stored flag defaults to false when it is absent. The two tutorial blocks are
                // independent, so one pass can set infoCardEvents twice, the check-in card after
                // the pre-check-in card.
                if (sharedPrefsManager.preferences.getBoolean("showAuthTutorial", false) && showTutorials) {
                    val card = InfoCardDataModel(
                        analyticsTag = UiMessages.INFO_PRE_CHECK_IN_COMPLETED,
                        siteAsset = SiteAsset(
                            siteAppAssets.find { it.name == "PRE_CHECKED_IN_HEADER" }?.url,
                            siteAppAssets.find { it.name == "PRE_CHECKED_IN_HEADER" }?.timeStamp?.toString()
                        ),
                        imageResId = R.drawable.header_pre_checkin,
                        titleResId = Firebase.remoteConfig.getString("pre_checkin_complete_title"),
                        contentText = Firebase.remoteConfig.getString("pre_checkin_complete_description"),
                        positiveButtonTitle = com.google.firebase.ktx.Firebase.remoteConfig.getString("continue_action")
                    )
                    sharedPrefsManager.setAuthTutorialShown(false)
                    infoCardEvents.value = InfoCardState(card)
                }

                if (sharedPrefsManager.preferences.getBoolean("showCheckinTutorial",false) && showTutorials) {
                    // The content joins the welcome title, a space, the app name, a period and a
                    // newline, then the description. For example, "Welcome to" with app name
                    // "Stay" gives "Welcome to Stay." followed by the description on the next
                    // line.
                    val card = InfoCardDataModel(
                        analyticsTag = UiMessages.INFO_CHECKED_IN,
                        siteAsset = SiteAsset(
                            siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.url,
                            siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.timeStamp?.toString()
                        ),
                        imageResId = R.drawable.header_checked_in,
                        titleResId = Firebase.remoteConfig.getString("checkin_complete_title"),
                        contentText = "${com.google.firebase.ktx.Firebase.remoteConfig.getString("welcome_to_title")} ${com.dortanex.mobile.apps.DortanexApps.getAppContext().getString(
                            R.string.appName
                        )}.\n"+
                                com.google.firebase.ktx.Firebase.remoteConfig.getString("checkin_complete_description"),
                        positiveButtonTitle = com.google.firebase.ktx.Firebase.remoteConfig.getString("ok_action")
                    )
                    sharedPrefsManager.setCheckinTutorialShown(false)
                    infoCardEvents.value = InfoCardState(card)
                }
            }
        }


        // The reservation stream for reservationZuid feeds onReservationStateReceived. That
        // callback runs on the main thread, so it can set contentCards directly.
        reservationLiveData.addSource(
            reservationUseCase.getReservationWithKey(reservationZuid),
            this::onReservationStateReceived
        )

        // Offers start loading at construction, independently of the reservation. The UI can call
        // refreshOffers again through the contract.
        refreshOffers()
    }

//region TellaNoContract Implementation

    override fun getContentCards(): LiveData<List<ContentCardDataModel>> {
        return contentCards
    }

    override fun getNavigationEvents(): SingleLiveEvent<NavigationEvent> {
        return navigationEvents
    }

    /**
     * Returns the mediator; observing it is what activates the reservation source registered in
     * init.
     */
    override fun getReservationState(): LiveData<TellaNoDataModel> {
        return reservationLiveData
    }

    override fun getLoading(): LiveData<Boolean> {
        return loading
    }

    override fun getInfoCards(): SingleLiveEvent<InfoCardState>{
        return infoCardEvents
    }

    override fun trackScreenView(screenName: String) {
        // Every screen view is logged under the fixed category "My Stay", with the caller's screen
        // name.
        analyticsService.logScreenView(AnalyticsEvent("My Stay", screenName))
    }

    override fun trackEvent(analyticsTag: String) {
        analyticsService.logEvent(CardEvent(analyticsTag))
    }

    override fun refreshKeys() {
        // The deletion runs in a coroutine on Dispatchers.Default. When keyCardUseCase is null,
        // the safe call does nothing.
        launch { keyCardUseCase?.deleteAssets(reservationZuid) }
    }


    override fun onMapClick() {
        analyticsService.logEvent(CardEvent.MapCard)
    }

    override fun onReservationDetailsClick() {
        analyticsService.logEvent(CardEvent.MoreInfoCard)
    }

    override fun onChatClick() {
        analyticsService.logEvent(CardEvent.ChatCard)
    }

    override fun onMissingInfoClick() {
        analyticsService.logEvent(CardEvent.WarningCard)
    }

    override fun onCallHotelClick() {
        analyticsService.logEvent(CardEvent.CallHotelCard)
    }

    override fun onBreakfastCardClick() {
        // Re-emits the same breakfastCard instance on every click.
        infoCardEvents.value = InfoCardState(breakfastCard)
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
    }

    override fun refreshOffers() {
        // The offer request runs on Dispatchers.IO. The results are then moved to Main for the
        // LiveData writes.
        launch(Dispatchers.IO) {
            val cardBuilder = OfferMapper()
            // A failed result reaches the mapper as null through getOrNull, so a failure does not
            // throw here.
            val getPossibleShopAvailableOffersResponse = offerUseCase.getOffers()
            offerCards = cardBuilder.toContentCards(
                getPossibleShopAvailableOffersResponse.getOrNull(),
                ""
            )

            // loading is cleared once mapping returns, whether or not the offer request succeeded.
            withContext(Dispatchers.Main) {
                loading.value = false
                // A new list is built on every call, so observers get a fresh instance. For
                // example, two previous cards and three offers give five cards, with the previous
                // ones first. This replaces the whole value, including any key and stay cards set
                // by the reservation callback.
                val currentList = mutableListOf<ContentCardDataModel>()
                currentList.addAll(previousCards)
                currentList.addAll(offerCards)

                contentCards.value = currentList
            }
        }
    }

//endregion

    private fun onReservationStateReceived(reservationWithKey: ReservationWithKey?) {
        // A null emission is ignored, so the current cards stay on screen.
        if (reservationWithKey != null) {
            // The soft check-in flag is read again on every emission and defaults to false, so a
            // change to it takes effect on the next reservation update.
            contentCards.value = buildStayCards(
                reservationWithKey,
                sharedPrefsManager.preferences.getBoolean(SOFT_CHECKIN_ENABLED, false)
            )
            // The stay header and the refresh card follow the stored reservation too; a refresh of
            // an older emission is cancelled, or it could end last and bring its cards back.
            refreshJob?.cancel()
            // run receives the launched coroutine's own scope. Work started in that scope is
            // cancelled together with refreshJob.
            refreshJob = launch { TellaNoRefreshCoroutine(this@TellaNoViewModel, reservationWithKey).run(this) }
        }
    }

    /**
     * Builds the key cards and the stay cards for the given reservation.
     */
    internal fun buildStayCards(
        reservationWithKey: ReservationWithKey,
        showSoftCheckInTutorial: Boolean
    ): List<ContentCardDataModel> {

        // A ReservationWithKey without a reservation throws here, so every emission that reaches
        // this method must carry one.
        val reservation = reservationWithKey.reservation!!

        // Only the first key is considered. A missing or empty key list yields an empty list,
        // which the fallback below may replace. The first matching branch wins. Remote Config
        // texts store line breaks as a literal backslash and n, and replace turns them into real
        // newlines.
        val keyCards = reservationWithKey.key?.firstOrNull()?.let { key ->
            when {
                // An invalid key while the guest is checked in produces a single card pointing to
                // the front desk. With the soft flag, that card uses the soft check-in title.
                key.keyState == KeyState.KEY_INVALID && reservation.state == ReservationState.CHECKED_IN -> {
                    listOf(
                        ContentCardDataModel(
                            analyticsTag = CardEvent.KEY_NOT_ACTIVE,
                            title = if (showSoftCheckInTutorial)
                                Firebase.remoteConfig.getString("my_stay_fetching_key_soft_checkin_title").replace("\\n", "\n")
                            else
                                Firebase.remoteConfig.getString("room_key_title").replace("\\n", "\n"),
                            action = ContentCardDataModel.Action.NONE,
                            content = Firebase.remoteConfig.getString("my_stay_contact_front_desk_for_key_description").replace("\\n", "\n"),
                            siteAsset = SiteAsset(
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
                            ),
                            sortOrder = 0
                        )
                    )
                }

                // This empty list is never replaced by the fallback: the fallback needs
                // CHECKED_IN, and an invalid key in that state is caught by the branch above. So
                // an invalid key in any other state shows no key card.
                key.keyState == KeyState.KEY_INVALID -> listOf()

                // Applies in every reservation state except CHECK_OUT_EXPIRED. The soft flag
                // changes only the title, and the card is highlighted.
                key.keyState == KeyState.FETCHING_KEYS && reservation.state != ReservationState.CHECK_OUT_EXPIRED -> {
                    listOf(
                        ContentCardDataModel(
                            analyticsTag = CardEvent.KEYS_FETCHING_IN_PROGRESS,
                            title = if (showSoftCheckInTutorial)
                                Firebase.remoteConfig.getString("my_stay_fetching_key_soft_checkin_title").replace("\\n", "\n")
                            else
                                Firebase.remoteConfig.getString("my_stay_fetching_key_title").replace("\\n", "\n"),
                            action = ContentCardDataModel.Action.NONE,
                            content = Firebase.remoteConfig.getString("my_stay_fetching_key_description").replace("\\n", "\n"),
                            siteAsset = SiteAsset(
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
                            ),
                            sortOrder = 0,
                            highlighted = true
                        )
                    )
                }

                // Applies in any reservation state. The soft flag picks the description key, not
                // the title.
                key.keyState == KeyState.FETCHING_FAILED -> {
                    listOf(
                        ContentCardDataModel(
                            analyticsTag = CardEvent.KEYS_FETCHING_FAILED,
                            title = Firebase.remoteConfig.getString("my_stay_fetching_key_failed_title").replace("\\n", "\n"),
                            action = ContentCardDataModel.Action.NONE,
                            content = Firebase.remoteConfig.getString(
                                if (showSoftCheckInTutorial)
                                    "my_stay_fetching_mobile_keys_soft_checkin_failed_description"
                                else
                                    "my_stay_fetching_key_failed_description"
                            ).replace("\\n", "\n"),
                            siteAsset = SiteAsset(
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
                                siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
                            ),
                            sortOrder = 0
                        )
                    )
                }

                // An active key is shown only in CHECKED_IN or CHECK_OUT_READY. In other states it
                // falls to the else branch, and the fallback adds nothing because the state is not
                // CHECKED_IN.
                key.keyState == KeyState.KEY_ACTIVE && (reservation.state == ReservationState.CHECKED_IN || reservation.state == ReservationState.CHECK_OUT_READY) -> {
                    // The two-card soft flow needs both the soft flag and CHECKED_IN. In
                    // CHECK_OUT_READY the soft flag is ignored, and the single card below is used.
                    if (showSoftCheckInTutorial && reservation.state == ReservationState.CHECKED_IN) {
                        //Soft Flow
                        listOf(
                            // First card
                            ContentCardDataModel(
                                analyticsTag = CardEvent.SHOW_KEY,
                                siteAsset = SiteAsset(
                                    siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.url,
                                    siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.timeStamp?.toString()
                                ),
                                sortOrder = 0,
                                action = ContentCardDataModel.Action.SHOW_KEY,
                                title = "",
                                content = "",
                                footnote = Firebase.remoteConfig.getString("soft_checkin_common_key_heading").replace("\\n", "\n")
                            ),
                            // Second card
                            ContentCardDataModel(
                                analyticsTag = CardEvent.SHOW_OFFER,
                                siteAsset = SiteAsset(
                                    siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
                                    siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
                                ),
                                sortOrder = 0,
                                title = Firebase.remoteConfig.getString("my_stay_soft_checkin_info_title").replace("\\n", "\n"),
                                content = Firebase.remoteConfig.getString("my_stay_soft_checkin_info_description").replace("\\n", "\n"),
                                action = ContentCardDataModel.Action.NONE
                            )
                        )
                    } else {

                        // The key card has an empty title and body, and its footnote names the
                        // room. When a bed id is present, the footnote reads unlock action, room
                        // label, room id and a comma, then bed label and bed id. For example,
                        // "Unlock", "Room", 204, "Bed" and 2 give "Unlock Room 204, Bed 2".
                        listOf(
                            ContentCardDataModel(
                                analyticsTag = CardEvent.SHOW_KEY,
                                siteAsset = SiteAsset(
                                    siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.url,
                                    siteAppAssets.find { it.name == "CHECKED_IN_HEADER" }?.timeStamp?.toString()
                                ),
                                sortOrder = 0,
                                action = ContentCardDataModel.Action.SHOW_KEY,
                                title = "",
                                content = "",
                                footnote =
                                    if (reservation.assignedBedId != null) {
                                        "${Firebase.remoteConfig.getString("unlock_room_action").replace("\\n", "\n")} " +
                                            "${Firebase.remoteConfig.getString("details_room").replace("\\n", "\n")} " +
                                            "${reservation.assignedRoomId}, " +
                                            "${Firebase.remoteConfig.getString("reservation_bed_number").replace("\\n", "\n")} ${reservation.assignedBedId}"
                                    } else {
                                        // Site group specific room message
                                        when ("exampleSiteGroup") {
                                            "otherSiteGroup" -> {
                                                if (reservation.assignedRoomId != null) {
                                                    "${Firebase.remoteConfig.getString("unlock_room_action").replace("\\n", "\n")} ${reservation.assignedRoomId}"
                                                } else {
                                                    ""
                                                }
                                            }
                                            else -> {
                                                "${Firebase.remoteConfig.getString("unlock_room_action").replace("\\n", "\n")} ${reservation.assignedRoomId}"
                                            }
                                        }
                                    }
                            )
                        )
                    }
                }

                else -> emptyList()
            }

        } ?: emptyList<ContentCardDataModel>()

        // Non-empty key cards are kept as they are. An empty result becomes a highlighted fetching
        // card only for a checked-in reservation. That card always uses the regular title, even
        // with the soft flag. For example, a checked-in reservation with no key row shows the
        // fetching card.
        val finalKeyCards = keyCards.takeIf {
            it.isNullOrEmpty().not()
        } ?: if (reservation.state == ReservationState.CHECKED_IN) {
            listOf(
                ContentCardDataModel(
                    analyticsTag = CardEvent.KEYS_FETCHING_IN_PROGRESS,
                    title = Firebase.remoteConfig.getString("my_stay_fetching_key_title").replace("\\n", "\n"),
                    action = ContentCardDataModel.Action.NONE,
                    content = Firebase.remoteConfig.getString("my_stay_fetching_key_description").replace("\\n", "\n"),
                    siteAsset = SiteAsset(
                        siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
                        siteAppAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
                    ),
                    sortOrder = 0,
                    highlighted = true
                )
            )
        } else {
            emptyList()
        }

        // The stay cards come from the reservation state and the loaded site assets. Their content
        // is decided by cardModel.
        val stayCards = cardModel.buildStayCards(
            reservation.state,
            siteAppAssets
        )

        // The result lists the key cards first, then the stay cards. This method does no sorting
        // by sortOrder.
        val resultCards = arrayListOf<ContentCardDataModel>()
        resultCards.addAll(finalKeyCards)
        resultCards.addAll(stayCards)
        return resultCards
    }
}

/** The stored flag that turns on the soft check-in texts of the key cards. */
internal const val SOFT_CHECKIN_ENABLED = "softCheckinEnabled"
