/*
 * Builds the payment step of registration for one reservation. It checks whether a folio already
 * exists and fetches the deposit only when none does. From the paymentTokenized, alreadyRegistered
 * and isCheckingIn flags it then picks the amount, the currency and the remote-config texts.
 * LiveData writes move to the main dispatcher, and infoCard and folioData are set together at the
 * end; a failed deposit fetch stops early and publishes neither.
 */
package app.quaridex.viewmodel

import app.util.canCheckInNow
import app.util.formatAmount
import booking.models.PaymentDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.payment.datamodel.FolioDataModel
import com.dortanex.zdk.PaymentWindow
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

internal suspend fun RegistrationPaymentViewModel.updateFolioDataModel() {
    // Amounts are in minor units and are divided by 100 only for display; the amount stays 0 when
    // a folio exists or the deposit is zero.
    var amount = 0L
    val folioItems = mutableListOf<FolioDataModel.FolioItemModel>()
    var resultCurrency: String = currency
    paymentTokenized = paymentUseCase.hasFolio(reservationZuid)
    if (!paymentTokenized) {
        val depositResult = paymentUseCase.fetchDepositInfo(reservationZuid)

        if (!depositResult.isSuccess) {
            withContext(Dispatchers.Main) {
                paymentSucceededEvents.value = null
            }
            return
        }

        depositResult.onSuccess {
            // A zero deposit means nothing is left to pay, so no folio item is added and the
            // amount stays 0; later this selects the settled title and the check-in or complete
            // button.
            if (it.depositAmount == 0L) {
                alreadyRegistered = true
            } else {
                amount += it.depositAmount
                // A null code and an empty code both fall back to the view model's currency.
                resultCurrency = it.currencyCode?.ifEmpty { null } ?: currency
                // Example: depositAmount 12345 gives amount 12345 and an item price formatted from
                // 123.45.
                folioItems.add(
                    FolioDataModel.FolioItemModel(
                        description = "",
                        price = (amount.toFloat() / 100).formatAmount(),
                        count = 1,
                        date = null
                    )
                )
            }
        }
    }

    // A tokenized reservation gets one window of 0 with TOKENIZE; otherwise the type is PAY with
    // the deposit amount.
    val paymentDataModel = PaymentDataModel(
        reservationZuid = reservationZuid,
        paymentWindows = listOf(PaymentWindow(0, amount)),
        currency = resultCurrency,
        paymentType = if (paymentTokenized) Reservation.PaymentType.TOKENIZE
        else Reservation.PaymentType.PAY
    )

    val reservation = reservationUseCase.getReservationById(reservationZuid).getOrNull()
    // isCheckingIn stays false when the reservation cannot be loaded.
    isCheckingIn = if (reservation != null) reservation.canCheckInNow(checkinDisableTime) else false

    // Folio items are only added when not tokenized, so the first branch covers every tokenized
    // case, and the settled title is left for an untokenized reservation marked already
    // registered.
    val title = if (paymentTokenized && folioItems.isEmpty()) {
        Firebase.remoteConfig.getString("payment_register_token_title")
    } else if (!paymentTokenized && !alreadyRegistered) {
        Firebase.remoteConfig.getString("payment_folio_title")
    } else {
        Firebase.remoteConfig.getString("payment_folio_settled_title")
    }

    val description = if (!paymentTokenized && alreadyRegistered) {
        Firebase.remoteConfig.getString("payment_folio_checkin_settled_description")
    } else if (!paymentTokenized) {
        Firebase.remoteConfig.getString("payment_folio_description")
    } else if (isCheckingIn) {
        Firebase.remoteConfig.getString("payment_register_token_description")
    } else {
        Firebase.remoteConfig.getString("payment_register_token_description")
    }

    // Only an untokenized, already-registered reservation changes the button text, based on
    // whether check-in is allowed now.
    val ctaText = if (!paymentTokenized) {
        if (alreadyRegistered)
            if (isCheckingIn) {
                Firebase.remoteConfig.getString("checkin_action")
            } else {
                Firebase.remoteConfig.getString("complete_action")
            }
        else Firebase.remoteConfig.getString("payment_register_action")
    } else {
        Firebase.remoteConfig.getString("payment_register_action")
    }

    withContext(Dispatchers.Main) {
        val paymentHeader = siteAppAssets.firstOrNull { it.name == "PAYMENT_HEADER" }

        infoCard.value = paymentDataModel

        // The layout follows the default locale, but the symbol comes from the resolved currency,
        // e.g. 12345 in EUR formats as 123.45 with the euro sign.
        val totalFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
        totalFormat.currency = Currency.getInstance(resultCurrency)

        folioData.value = FolioDataModel(
            toolbarTitle = Firebase.remoteConfig.getString("payment_register_title"),
            cardTitle = title,
            descriptionText = description,
            buttonTitle = ctaText,
            folioItems = folioItems,
            totalPrice = totalFormat.format(amount.toFloat() / 100),
            canSkip = true,
            siteAsset = SiteAsset(paymentHeader?.url, paymentHeader?.timeStamp?.toString())
        )
    }
}
