package checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics.AnalyticsTracker
import app.analytics.DetailsEvent
import app.callbacks.AnalyticsEvent
import app.infocard.LoadingCardModel
import app.mapper.InfoCardMapper
import app.repository.siteasset.ConfirmationSource
import app.repository.siteasset.FolioSource
import app.repository.siteasset.SiteAssetCleaner
import app.repository.siteasset.SiteAssetMapper
import app.ui.util.SingleLiveEvent
import booking.models.PaymentDataModel
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel

import app.infocard.InfoCardState

import payment.PaymentViewModel

import contract.CheckoutViewModelContract

import hotelsite.HotelSiteUseCase

import java.lang.ref.WeakReference
import java.util.UUID

import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives checkout: loads loader assets, optionally verifies payment, then confirms the
 * reservation.
 */
class CheckOutViewModel(
    private val analyticsService: AnalyticsTracker,
    private val reservationZuid: String,
    private val hotelSiteUseCase: HotelSiteUseCase,
    private val reservationUseCase: ConfirmationSource,
    private val paymentUseCase: FolioSource,
    private val keyUseCase: SiteAssetCleaner,
    private val cardUseCase: SiteAssetMapper,
    private val allowCardless: Boolean,
    private val requiresPayment: Boolean,
) : ViewModel(), CheckoutViewModelContract, PaymentViewModel, CoroutineScope {

    override val checkoutEvent = SingleLiveEvent<Void>()
    override val paymentFailureEvent = SingleLiveEvent<Void>()
    override val folioData = MutableLiveData<FolioDataModel?>()
    override val checkoutLoaderLiveData = SingleLiveEvent<LoadingCardModel>()
    override val zuidMismatchEvent = SingleLiveEvent<Void>()
    override val failureEvent = SingleLiveEvent<Void>()
    override val navigationEvent = MutableLiveData<PaymentDataModel?>()
    override val errorEvents = SingleLiveEvent<InfoCardState>()

    private val loadingCardMapper = InfoCardMapper()
    private lateinit var checkOutLoader: LoadingCardModel
    private lateinit var registerCardLoader: LoadingCardModel
    private var zuidChecked = false
    /**
     * Reading this before it is assigned throws IllegalStateException, and nothing in this class
     * assigns it.
     */
    private var paymentTokenized: Boolean by Delegates.notNull()
    private val loadingAssets = mutableListOf<SiteAppAsset>()

    init {
        // Both loaders are lateinit and set only here, asynchronously; tryCheckout or makePayment
        // before this finishes throws UninitializedPropertyAccessException.
        launch {
            // Clear first so a repeated load does not append duplicate assets.
            loadingAssets.clear()
            loadingAssets.addAll(hotelSiteUseCase.getAssets().orEmpty())
            checkOutLoader = LoadingCardModel(
                "CheckOutLoader",
                loadingCardMapper.toLoadingCardModel(cardUseCase.toCachedAssets(loadingAssets))
            )
            // A random id makes each register-card loader distinct from the fixed "CheckOutLoader"
            // id.
            registerCardLoader = LoadingCardModel(
                UUID.randomUUID().toString(),
                cardUseCase.toRegisterCardLoader(loadingAssets).toLoadingCardDataModel()
            )
        }
        launch { UpdateFolioDataAction(WeakReference(this@CheckOutViewModel)) }
    }

    /**
     * A fresh Job on every access means launched coroutines share no parent and onCleared cannot
     * cancel them.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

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

    override fun trackBack() {
        analyticsService.logEvent(DetailsEvent.BACK)
    }

    override fun trackPaymentCancel() {
        analyticsService.logEvent(DetailsEvent.TOGGLE_DETAILS)
    }

    fun tryCheckout() {
        // Set on the caller's thread before the IO work, so this must be called from the main
        // thread.
        checkoutLoaderLiveData.value = checkOutLoader
        launch {
            reservationUseCase.checkConfirmation(reservationZuid)
                .onSuccess {
                    // LiveData-driven actions need the main thread; the launch itself runs on IO.
                    withContext(Dispatchers.Main) {
                        CheckoutSuccessAction(WeakReference(this@CheckOutViewModel))
                    }
                    // Site assets for this reservation are deleted only after a successful
                    // confirmation, once the success action has run.
                    keyUseCase.deleteAssets(reservationZuid)
                }
                .onFailure {
                    withContext(Dispatchers.Main) {
                        CheckoutFailureAction(WeakReference(this@CheckOutViewModel))
                    }
                }
        }
    }

    /**
     * Because the coroutine context has a new Job each time, work launched here outlives the
     * ViewModel.
     */
    override fun onCleared() {
        // do nothing
    }

    override fun startCheckout() {
        analyticsService.logEvent(DetailsEvent.PAYMENT)
        // Checkout is blocked only when payment is required and neither tokenization nor the zuid
        // check has happened; otherwise it proceeds directly.
        if (requiresPayment && !paymentTokenized && !zuidChecked) {
            zuidMismatchEvent.value = null
        } else {
            tryCheckout()
        }
    }

    override fun showError() {
        // Uses whatever assets the init load has gathered so far, which may be empty.
        val error = cardUseCase.toAvailableAssets(loadingAssets)
        errorEvents.value = InfoCardState(
            InfoCardDataModel(
                error.infoCardAssetCode,
                error.infoCardHeader,
                error.infoCardTitle,
                error.infoCardContent,
                error.infoCardContentLink,
                error.infoCardPath,
                error.infoCardButtonText
            ),
            errorButtonClickListener = {
                paymentFailureEvent.value = null
            }
        )
    }

    override fun makePayment(token: String) {
        checkoutLoaderLiveData.value = registerCardLoader
        // Runs on Main so LiveData can be set directly; only the access check moves to IO.
        launch(Dispatchers.Main) {
            val hasSession = withContext(Dispatchers.IO) {
                // A failed verification counts as no session, leading to paymentFailureEvent
                // rather than an exception.
                paymentUseCase.verifyFolioAccess(reservationZuid, token).getOrDefault(false)
            }
            checkoutLoaderLiveData.value = registerCardLoader
            if (hasSession) {
                tryCheckout()
            } else {
                paymentFailureEvent.value = null
            }
        }
    }
}
