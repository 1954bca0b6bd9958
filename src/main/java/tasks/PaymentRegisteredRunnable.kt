/*
 * When run, asks the fragment's paymentViewModel to make the payment with the paymentZuid given at
 * construction.
 */
package tasks

import app.checkout.folio.PaymentVerificationFragment

/**
 * Runs on the UI thread once the provider's page registered the card: the payment is made with it.
 */
class PaymentRegisteredRunnable(
    private val fragment: PaymentVerificationFragment,
    private val paymentZuid: String
) : Runnable {
    override fun run() {
        fragment.paymentViewModel.makePayment(paymentZuid)
    }
}
