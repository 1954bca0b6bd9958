/*
 * Observer that, on each payment the observed live data emits, restarts verification in the
 * fragment's verification view with that payment's reservation zuid, windows, currency and type.
 */
package app.callbacks

import androidx.lifecycle.Observer
import app.checkout.folio.PaymentVerificationFragment
import booking.models.PaymentDataModel

/**
 * Fills the payment page: the payment to verify starts on the provider's card page.
 */
class CallbackDispatcher(private val fragment: PaymentVerificationFragment) : Observer<PaymentDataModel> {
    override fun onChanged(payment: PaymentDataModel) {
        fragment.verificationView.startVerification(
            payment.reservationZuid, payment.paymentWindows, payment.currency, payment.paymentType
        )
    }
}
