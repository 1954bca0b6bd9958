/*
 * Loads the reservation's folio, turns its first payment window into display rows and a running
 * total in minor units, and publishes the results to the checkout view model's live data. run
 * posts a payment request to navigationEvent while it walks the window, then sets zuidChecked,
 * then posts the folio card to folioData. Every live data write is wrapped in
 * withContext(Dispatchers.Main), so run may be called from a background coroutine. A failed fetch
 * posts null to paymentFailureEvent and returns before any folio card is built.
 */
package checkout

import app.util.formatAmount
import app.util.formatCurrency
import app.util.formatInTimeZone
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel
import com.dortanex.zdk.PaymentWindow
import com.dortanex.zdk.Reservation
import booking.models.PaymentDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateFolioDataAction(private val viewModel: CheckOutViewModel) {
    /**
     * These getters read the view model's property on each access rather than caching it.
     */
    private val folioData get() = viewModel.folioData
    private val navigationEvent get() = viewModel.navigationEvent
    private val paymentFailureEvent get() = viewModel.paymentFailureEvent
    private val allowCardless get() = viewModel.allowCardless

    suspend fun run() {
        // Amounts are kept in minor currency units
        var amount = 0L
        var code = ""
        val items = mutableListOf<FolioDataModel.FolioItemModel>()
            // paymentTokenized is set from hasFolio right after this fetch and is set even when
            // the fetch fails.
            val folio = viewModel.paymentUseCase.fetchFolio(viewModel.reservationZuid)
            viewModel.paymentTokenized = viewModel.paymentUseCase.hasFolio(viewModel.reservationZuid)
            folio.onFailure {
                withContext(Dispatchers.Main) {
                    paymentFailureEvent.value = null
                }
                // This returns from run itself, so zuidChecked and folioData are left untouched on
                // failure.
                return
            }.onSuccess {
                // Only the first window is read; with no windows, items stays empty, amount stays
                // 0, no navigation event is posted and the last folioData branch runs.
                it.windows?.firstOrNull()?.let { window ->
                    items.addAll(window.folioItems?.map { item ->
                        val priceText = ((item.unitPrice * item.quantity).toFloat() / 100).formatAmount()
                        // A line with unitPrice 1250 and quantity 2 adds 2500 here and shows 25.0
                        // formatted as its price.
                        amount += (item.unitPrice * item.quantity)
                        FolioDataModel.FolioItemModel(item.description, priceText, item.quantity.toInt(),
                            item.purchasedAt?.formatInTimeZone())
                    } ?: listOf())
                    items.addAll(window.taxItems?.map { item ->
                        val title = if (item.percentage != 0.0) {
                            "${item.name} ${item.percentage}%"
                        }
                        else {
                            item.name
                        }
                        // Tax rows are always listed, but when cardless checkout is allowed their
                        // amounts are left out of the total and the payment window.
                        if (!allowCardless) {
                            amount += item.amount
                        }
                        FolioDataModel.FolioItemModel(title, (item.amount.toFloat() / 100).formatAmount(),
                            1, null)
                    } ?: listOf())
                    // A missing or empty currency code from the folio falls back to the remote
                    // config "currency" value.
                    code = it.currencyCode?.ifEmpty { null } ?: Firebase.remoteConfig.getString("currency")
                    val paymentWindow = PaymentWindow(window.windowNumber, amount)
                    // paymentTokenized comes from hasFolio, so a reservation that already has a
                    // folio is tokenized instead of charged.
                    val paymentType = if (viewModel.paymentTokenized) {
                        Reservation.PaymentType.TOKENIZE
                    }
                    else {
                        Reservation.PaymentType.PAY
                    }
                    val paymentDataModel = PaymentDataModel(reservationZuid = viewModel.reservationZuid, paymentWindows = listOf(paymentWindow), currency = code, paymentType = paymentType)
                    withContext(Dispatchers.Main) {
                        // This request is posted before folioData is set below, so observers see
                        // navigation first.
                        navigationEvent.value = paymentDataModel
                    }
                }
            }
            // A zero total marks the reservation as checked whether or not any items were found.
            viewModel.zuidChecked = amount == 0L

            withContext(Dispatchers.Main) {
                val shouldBeZero = (amount.toFloat() == 0f)
                // The header is the first loading asset named PAYMENT_HEADER; without one, the
                // SiteAsset gets null url and timeStamp.
                val headerUrl = viewModel.loadingAssets.firstOrNull {
                    it.name == "PAYMENT_HEADER"
                }
                val checkoutAsset = SiteAsset(url = headerUrl?.url, timeStamp = headerUrl?.timeStamp?.toString())
                // Items with a non-zero total get the payment texts; items summing to zero get the
                // settled texts with a formatted zero total.
                if (items.size > 0 && !shouldBeZero) {
                    folioData.value = com.dortanex.mobile.apps.payment.datamodel.FolioDataModel(
                        toolbarTitle = Firebase.remoteConfig.getString("payment_register_title"),
                        cardTitle = Firebase.remoteConfig.getString("payment_folio_title"),
                        descriptionText = Firebase.remoteConfig.getString("payment_folio_description"),
                        buttonTitle = Firebase.remoteConfig.getString("payment_folio_checkout_action"),
                        folioItems = items,
                        totalPrice = (amount.toFloat() / 100).formatCurrency(code),
                        canSkip = false,
                        siteAsset = checkoutAsset
                    )
                } else if (items.size > 0 && shouldBeZero) {
                    folioData.value = com.dortanex.mobile.apps.payment.datamodel.FolioDataModel(
                        toolbarTitle = Firebase.remoteConfig.getString("payment_register_title"),
                        cardTitle = Firebase.remoteConfig.getString("payment_folio_settled_title"),
                        descriptionText = Firebase.remoteConfig.getString("payment_folio_checkout_settled_description"),
                        buttonTitle = Firebase.remoteConfig.getString("checkout_action"),
                        folioItems = items,
                        totalPrice = (amount.toFloat() / 100).formatCurrency(code),
                        canSkip = false,
                        siteAsset = checkoutAsset
                    )
                } else {
                    // No items at all shows the settled texts with an empty total string.
                    folioData.value = com.dortanex.mobile.apps.payment.datamodel.FolioDataModel(
                        toolbarTitle = Firebase.remoteConfig.getString("payment_register_title"),
                        cardTitle = Firebase.remoteConfig.getString("payment_folio_settled_title"),
                        descriptionText = Firebase.remoteConfig.getString("payment_folio_checkout_settled_description"),
                        buttonTitle = Firebase.remoteConfig.getString("checkout_action"),
                        folioItems = items,
                        totalPrice = "",
                        canSkip = false,
                        siteAsset = checkoutAsset
                    )
                }
            }

    }
}
