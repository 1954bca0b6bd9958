/*
 * Drives the payment step of a registration flow by exposing LiveData and single-shot events that
 * a screen observes, and it runs repository work on coroutines it launches itself. At construction
 * it loads site assets and builds three loading cards, then refreshes folio data once those exist.
 * The payment and positive-button paths mark the reservation checked in and run a check-in
 * eligibility test. They then post the success or failure event on the main thread and, when the
 * test passes, delete the reservation's assets. Button handlers also log analytics events.
 */
package app.quaridex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.DetailsEvent
import app.callbacks.AnalyticsEvent
import app.checkout.CheckoutViewModelContract
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.viewmodel.PaymentViewModel
import app.repository.reservation.AssetResultMapper
import app.repository.reservation.DepositSource
import app.repository.reservation.ReservationRepository
import app.repository.reservation.ReservationSyncSource
import app.repository.reservation.SurveySubmitter
import app.ui.util.PreferencesStore
import app.ui.util.SingleLiveEvent
import app.booking.HotelSiteUseCase
import app.util.hasBlockingReservation
import app.util.hasPassed
import booking.models.PaymentDataModel
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.LoadingCardDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * The class is its own CoroutineScope, so every launch below uses coroutineContext and runs on
 * Dispatchers.IO.
 */
internal class RegistrationPaymentViewModel(
    private val analyticsService: AnalyticsTracker,
    internal val reservationZuid: String,
    private val hotelSiteUseCase: HotelSiteUseCase,
    internal val reservationUseCase: ReservationRepository,
    private val profileUseCase: SurveySubmitter,
    private val keyUseCase: ReservationSyncSource,
    private val cardUseCase: AssetResultMapper,
    internal val paymentUseCase: DepositSource,
    private val sharedPrefsManager: PreferencesStore,
    internal val currency: String,
    private val skipPayment: Boolean,
    internal val checkinDisableTime: Int) : ViewModel(), PaymentViewModel, CheckoutViewModelContract,
        CoroutineScope {

    /**
     * Read with alreadyRegistered in onPositiveButtonClick: only false here plus alreadyRegistered
     * true runs the check-in path instead of emitting a proceed event.
     */
    internal var paymentTokenized: Boolean = false

    /**
     * Both loaders are assigned only inside the init coroutine, so reading either before it
     * finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var checkingInCardLoader: LoadingCardModel
    private lateinit var finishingRegistrationCardLoader: LoadingCardModel

    internal var alreadyRegistered = false
    /**
     * Picks the loader onPositiveButtonClick posts: checkingInCardLoader when true,
     * finishingRegistrationCardLoader otherwise.
     */
    internal var isCheckingIn = false

    private var cancelEvents: SingleLiveEvent<Void> = SingleLiveEvent()
    override fun getCancelEvents(): SingleLiveEvent<Void> = cancelEvents

    /**
     * Returns true only when payment is not skipped, the reservation loads, checkinAt has passed,
     * no blocking reservation applies for checkinDisableTime, and validateReservation succeeds.
     * Only then are the two tutorial flags changed, and callers use true to delete the
     * reservation's assets.
     */
    private suspend fun shouldHideCheckin(): Boolean {
        // With skipPayment the reservation is never read: pending survey answers are submitted if
        // sync is not done, and the result is false.
        if (skipPayment) {
            if (!sharedPrefsManager.isDataSyncDone()) {
                profileUseCase.submitAnswers(null)
            }
            return false
        }
        // A failed lookup and a null reservation both return false here.
        val reservation = reservationUseCase.getReservationById(reservationZuid).getOrNull()
            ?: return false
        // Any throw inside returns false and leaves the tutorial flags unchanged. This covers both
        // guard exceptions, a failing submitAnswers and a failed validation surfaced by
        // getOrThrow.
        try {
            if (!reservation.checkinAt.hasPassed) {
                throw Exception("Checkin not open")
            }

            if (reservation.hasBlockingReservation(checkinDisableTime)) {
                throw Exception("Checkin blocker not expired")
            }
            if (!sharedPrefsManager.isDataSyncDone()) {
                profileUseCase.submitAnswers(null)
            }
            reservationUseCase.validateReservation(reservation).getOrThrow()
        } catch (e: Throwable) {
            return false
        }

        sharedPrefsManager.setAuthTutorialShown(false)
        sharedPrefsManager.setCheckinTutorialShown(true)
        return true
    }

    override fun trackFolio(action: String) {
        analyticsService.logScreenView(AnalyticsEvent("Folio", action))
    }

    override fun onNegativeButtonClick() {
        analyticsService.logEvent(DetailsEvent.ContinueLater)
        // The checked-in reset runs on IO while the cancel event is posted at once, so observers
        // may react before the write completes.
        launch {
            reservationUseCase.setCheckedIn(reservationZuid, false)
        }
        cancelEvents.setValue(null)
    }

    override fun onBackClick() {
        analyticsService.logEvent(DetailsEvent.Back)
    }

    override fun onContinueClick() {
        analyticsService.logEvent(DetailsEvent.ToggleDetails)
    }

    /**
     * A new Job is made on each read, so launched coroutines do not share one parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    override fun trackPayment(action: String) {
        analyticsService.logScreenView(AnalyticsEvent("Payment", action))
    }

    private val cardLoaderEvents: SingleLiveEvent<LoadingCardModel> = SingleLiveEvent()
    override fun getCardLoaderEvents() = cardLoaderEvents

    override fun onPositiveButtonClick() {
        analyticsService.logEvent(DetailsEvent.Payment)
        // Example: alreadyRegistered true with paymentTokenized false takes this branch, and the
        // other three combinations fall through to proceedEvents.
        if (!paymentTokenized && alreadyRegistered) {
            cardLoaderEvents.setValue(if (isCheckingIn) {
                checkingInCardLoader
            } else {
                finishingRegistrationCardLoader
            })

            // The reservation is marked checked in before the eligibility test runs, so it stays
            // marked even when the test returns false.
            launch {
                reservationUseCase.setCheckedIn(reservationZuid, true)
                val showCheckin = shouldHideCheckin()
                // Switches to Main because LiveData.setValue must run on the main thread, and the
                // same loader is posted again before the success event.
                withContext(Dispatchers.Main) {
                    cardLoaderEvents.setValue(if (isCheckingIn) {
                        checkingInCardLoader
                    } else {
                        finishingRegistrationCardLoader
                    })
                    paymentSucceededEvents.setValue(null)
                }
                // Asset deletion runs after the success event is posted, back on the IO context.
                if (showCheckin) {
                    keyUseCase.deleteAssets(reservationZuid)
                }
            }

            return
        }

        proceedEvents.setValue(null)
    }

    override fun showErrorCard() {
        // Built from siteAppAssets as it stands at call time, which is empty until the init
        // coroutine fills it.
        val card = cardUseCase.toAvailableAssets(siteAppAssets)

        // Confirming the error card emits paymentFailedEvents, so failure observers fire only
        // after the user acknowledges the card.
        errorEvents.setValue(InfoCardState(
            InfoCardDataModel(card.analyticsTag,
                card.siteAsset,
                card.imageResId,
                card.titleResId,
                card.contentText,
                card.positiveButtonTitle,
                card.negativeButtonTitle), confirmCallback = { paymentFailedEvents.setValue(null)
        }))
    }

    internal var paymentSucceededEvents: SingleLiveEvent<Void> = SingleLiveEvent()
    override fun getPaymentSucceededEvents() = paymentSucceededEvents

    private var paymentFailedEvents: SingleLiveEvent<Void> = SingleLiveEvent()
    override fun getPaymentFailedEvents() = paymentFailedEvents

    internal val folioData: MutableLiveData<FolioDataModel> = MutableLiveData()
    override fun getFolioData(): LiveData<FolioDataModel> = folioData

    private var proceedEvents: SingleLiveEvent<Void> = SingleLiveEvent()
    override fun getProceedEvents() = proceedEvents

    override fun makePayment(cardId: String) {
        // Runs on the caller's thread, and registerCardLoader must already be set by the init
        // coroutine.
        cardLoaderEvents.setValue(registerCardLoader)

        launch {
            // A failed result resets checked-in to false and posts failure. Success(true) keeps
            // checked-in true, runs the eligibility test and posts success. Success(false) still
            // sets checked-in and the auth tutorial flag, then takes the failure branch.
            val paymentCompleted = paymentUseCase.verifyFolioAccess(reservationZuid, cardId)
            if (paymentCompleted.isSuccess) {
                reservationUseCase.setCheckedIn(reservationZuid, true)
                sharedPrefsManager.setAuthTutorialShown(true)
            }

            if (paymentCompleted.exceptionOrNull() != null) {
                reservationUseCase.setCheckedIn(reservationZuid, false)
            }

            if (paymentCompleted.getOrNull() == true) {
                val showCheckin = shouldHideCheckin()
                withContext(Dispatchers.Main) {
                    cardLoaderEvents.setValue(registerCardLoader)
                    paymentSucceededEvents.setValue(null)
                }
                // Deletion follows the success event, as in onPositiveButtonClick.
                if (showCheckin) {
                    keyUseCase.deleteAssets(reservationZuid)
                }
            } else {
                withContext(Dispatchers.Main) {
                    cardLoaderEvents.setValue(registerCardLoader)
                    paymentFailedEvents.setValue(null)
                }
            }
        }
    }

    override fun getInfoCard(): LiveData<PaymentDataModel> = infoCard

    internal val infoCard: MutableLiveData<PaymentDataModel> = MutableLiveData()

    private lateinit var registerCardLoader: LoadingCardModel
    /**
     * Filled by the init coroutine and read by showErrorCard and the card mappers.
     */
    internal val siteAppAssets = mutableListOf<SiteAppAsset>()

    init {
        val assetsJob = launch {
            // Clearing before addAll keeps a single copy of the assets in the list.
            siteAppAssets.clear()
            // A null from getSiteAppAssets becomes an empty list, so the mappers always get a
            // list.
            siteAppAssets.addAll(hotelSiteUseCase.getSiteAppAssets() ?: listOf())

            // Each loader gets its own random UUID as its id, built from a different mapper call
            // over the same asset list.
            val uuid = UUID.randomUUID().toString()
            val card = cardUseCase.toPendingAssets2(siteAppAssets)
            registerCardLoader = LoadingCardModel(uuid,
                LoadingCardDataModel(card.analyticsTag,
                    card.siteAsset,
                    card.imageResId,
                    card.title,
                    card.content,
                    null))

            val uuid2 = UUID.randomUUID().toString()
            val card2 = cardUseCase.toSyncedAssets(siteAppAssets)
            checkingInCardLoader = LoadingCardModel(uuid2,
                LoadingCardDataModel(card2.analyticsTag,
                    card2.siteAsset,
                    card2.imageResId,
                    card2.title,
                    card2.content,
                    null))

            val uuid3 = UUID.randomUUID().toString()
            val card3 = cardUseCase.toPendingAssets(siteAppAssets)
            finishingRegistrationCardLoader = LoadingCardModel(uuid3,
                LoadingCardDataModel(card3.analyticsTag,
                    card3.siteAsset,
                    card3.imageResId,
                    card3.title,
                    card3.content,
                    null))
        }

        // Joining assetsJob makes updateFolioDataModel run only after the asset list and all three
        // loaders are in place.
        launch {
            assetsJob.join()
            updateFolioDataModel()
        }
    }

    /**
     * Initialized after the init block, and only showErrorCard posts to it.
     */
    private val errorEvents: SingleLiveEvent<InfoCardState> = SingleLiveEvent()
    override fun getErrorEvents(): SingleLiveEvent<InfoCardState> = errorEvents
}
