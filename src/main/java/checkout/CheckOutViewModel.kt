/*
 * Runs a reservation's check-out screen: creation loads site assets into loadingAssets, builds the
 * two loading cards from them, and only then runs UpdateFolioDataAction. UI state leaves through
 * LiveData and SingleLiveEvent fields that the contract getters hand out. The positive button
 * either raises zuidMismatchEvent or calls tryCheckout, which checks the reservation out on IO and
 * runs the success or failure action on Main, deleting the reservation's assets after success.
 * makePayment verifies folio access with a token, then checks out or shows an error card whose
 * confirm fires paymentFailureEvent.
 */
package checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics.AnalyticsTracker
import app.analytics.DetailsEvent
import app.callbacks.AnalyticsEvent
import app.infocard.LoadingCardModel
import app.mapper.InfoCardMapper
import app.repository.booking.StayStateSource
import app.repository.siteasset.FolioSource
import app.repository.siteasset.SiteAssetCleaner
import app.repository.siteasset.SiteAssetMapper
import app.ui.util.SingleLiveEvent
import booking.models.PaymentDataModel
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

import app.infocard.InfoCardState

import app.viewmodel.PaymentViewModel

import app.checkout.CheckoutViewModelContract

import app.usecase.HotelSiteSource

import java.util.UUID

import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckOutViewModel(
    private val analyticsService: AnalyticsTracker,
    internal val reservationZuid: String,
    private val hotelSiteUseCase: HotelSiteSource,
    private val reservationUseCase: StayStateSource,
    internal val paymentUseCase: FolioSource,
    private val keyUseCase: SiteAssetCleaner,
    internal val cardUseCase: SiteAssetMapper,
    internal val allowCardless: Boolean,
    private val requiresPayment: Boolean,
) : ViewModel(), CheckoutViewModelContract, PaymentViewModel, CoroutineScope {

    /**
     * Data-less events: SingleLiveEvent<Void> fields are fired by setting value to null, as
     * onPositiveButtonClick and onNegativeButtonClick do.
     */
    val checkoutEvent = SingleLiveEvent<Void>()
    val paymentFailureEvent = SingleLiveEvent<Void>()
    internal val folioData = MutableLiveData<FolioDataModel>()
    /**
     * Receives checkOutLoader or registerCardLoader; tryCheckout and makePayment post one only
     * when its lateinit is initialized.
     */
    val checkoutLoaderLiveData = SingleLiveEvent<LoadingCardModel>()
    val zuidMismatchEvent = SingleLiveEvent<Void>()
    val failureEvent = SingleLiveEvent<Void>()
    val navigationEvent = MutableLiveData<PaymentDataModel>()
    internal val errorEvents = SingleLiveEvent<InfoCardState>()

    internal val loadingCardMapper = InfoCardMapper()
    internal lateinit var checkOutLoader: LoadingCardModel
    private lateinit var registerCardLoader: LoadingCardModel
    /**
     * With requiresPayment and paymentTokenized, decides in onPositiveButtonClick whether checkout
     * starts.
     */
    internal var zuidChecked = false
    /**
     * False until UpdateFolioDataAction assigns it when the folio loads.
     */
    internal var paymentTokenized: Boolean = false
    /**
     * Refilled by init and read by showErrorCard; before the load finishes, showErrorCard maps an
     * empty list.
     */
    internal val loadingAssets = mutableListOf<SiteAppAsset>()
    private val job = Job()

    init {
        // Both loaders are lateinit and set only here, asynchronously; tryCheckout or makePayment
        // before this finishes shows no loader.
        val assetsJob = launch {
            // Clearing first keeps the list equal to one fetch; a null result from
            // getSiteAppAssets adds nothing.
            loadingAssets.clear()
            loadingAssets.addAll(hotelSiteUseCase.getSiteAppAssets().orEmpty())
            checkOutLoader = LoadingCardModel(
                "CheckOutLoader",
                loadingCardMapper.toLoadingCardModel(cardUseCase.toCachedAssets(loadingAssets))
            )
            // Built from pending assets with a random id, while checkOutLoader uses cached assets
            // and the fixed id "CheckOutLoader".
            registerCardLoader = LoadingCardModel(
                UUID.randomUUID().toString(),
                loadingCardMapper.toLoadingCardModel(cardUseCase.toPendingAssets2(loadingAssets))
            )
        }
        // join makes the folio update wait until both loaders are assigned.
        launch { assetsJob.join(); UpdateFolioDataAction(this@CheckOutViewModel).run() }
    }

    /**
     * One Job shared by all launched coroutines, so onCleared can cancel them; checkout and payment
     * run NonCancellable, so a server-side checkout or charge is still recorded after clearing.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun trackFolio(folioId: String) {
        analyticsService.logScreenView(
            AnalyticsEvent(
                "Folio",
                folioId
            )
        )
    }

    override fun trackPayment(paymentId: String) {
        analyticsService.logScreenView(
            AnalyticsEvent(
                "Payment",
                paymentId
            )
        )
    }

    override fun onBackClick() {
        analyticsService.logEvent(DetailsEvent.Back)
    }

    override fun onContinueClick() {
        analyticsService.logEvent(DetailsEvent.ToggleDetails)
    }

    fun tryCheckout() {
        if (::checkOutLoader.isInitialized) checkoutLoaderLiveData.value = checkOutLoader
        launch(NonCancellable) {
            reservationUseCase.checkOut(reservationZuid)
                .onSuccess {
                    // The checkout call runs on the IO context; only the result actions switch to
                    // Main.
                    withContext(Dispatchers.Main) {
                        CheckoutSuccessAction(this@CheckOutViewModel).run()
                    }
                    // Runs back on IO after the success action, so assets are removed only for a
                    // completed checkout.
                    keyUseCase.deleteAssets(reservationZuid)
                }
                .onFailure {
                    withContext(Dispatchers.Main) {
                        CheckoutFailureAction(this@CheckOutViewModel).run()
                    }
                }
        }
    }

    /**
     * Cancels the asset and folio loads launched from this ViewModel.
     */
    override fun onCleared() {
        job.cancel()
    }

    override fun onPositiveButtonClick() {
        analyticsService.logEvent(DetailsEvent.Payment)
        // Example: requiresPayment true, paymentTokenized false and zuidChecked false raise
        // zuidMismatchEvent; flipping any one of the three starts tryCheckout instead.
        if (requiresPayment && !paymentTokenized && !zuidChecked) {
            zuidMismatchEvent.value = null
        } else {
            tryCheckout()
        }
    }

    override fun showErrorCard() {
        // Builds the card from available assets; confirming it fires paymentFailureEvent.
        val error = cardUseCase.toAvailableAssets(loadingAssets)
        errorEvents.value = InfoCardState(
            loadingCardMapper.toInfoCardModel(error),
            confirmCallback = {
                paymentFailureEvent.value = null
            }
        )
    }

    /**
     * The getters expose fields under other names, e.g. getProceedEvents is zuidMismatchEvent and
     * getCancelEvents is failureEvent.
     */
    override fun getFolioData(): LiveData<FolioDataModel> = folioData
    override fun getProceedEvents() = zuidMismatchEvent
    override fun getInfoCard(): LiveData<PaymentDataModel> = navigationEvent
    override fun getCardLoaderEvents() = checkoutLoaderLiveData
    override fun getPaymentSucceededEvents() = checkoutEvent
    override fun getPaymentFailedEvents() = paymentFailureEvent
    override fun getErrorEvents() = errorEvents
    override fun getCancelEvents() = failureEvent

    // Continue later closes the check-out.
    override fun onNegativeButtonClick() {
        failureEvent.value = null
    }

    override fun makePayment(token: String) {
        if (::registerCardLoader.isInitialized) checkoutLoaderLiveData.value = registerCardLoader
        // Runs on Main so loader values are set directly; only verifyFolioAccess moves to IO.
        launch(Dispatchers.Main + NonCancellable) {
            val hasSession = withContext(Dispatchers.IO) {
                // A refused charge counts as no session, leading to the failure card rather than
                // an exception; its button then closes the check-out through paymentFailureEvent.
                paymentUseCase.verifyFolioAccess(reservationZuid, token).getOrDefault(false)
            }
            if (::registerCardLoader.isInitialized) checkoutLoaderLiveData.value = registerCardLoader
            if (hasSession) {
                // tryCheckout launches its own coroutine and first replaces the register loader
                // with checkOutLoader.
                tryCheckout()
            } else {
                showErrorCard()
            }
        }
    }
}
