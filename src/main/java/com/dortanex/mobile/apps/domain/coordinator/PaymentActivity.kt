package com.dortanex.mobile.apps.domain.coordinator

import app.checkout.viewmodel.CheckoutViewModelContract
import app.infocard.InfoCardActivity
import app.payment.viewmodel.PaymentViewModel

/**
 * Host of the folio and payment steps: FolioFragment and PaymentVerificationFragment read their
 * view models from it.
 */
abstract class PaymentActivity : InfoCardActivity() {
    abstract val folioViewModel: CheckoutViewModelContract
    abstract val paymentViewModel: PaymentViewModel
}
