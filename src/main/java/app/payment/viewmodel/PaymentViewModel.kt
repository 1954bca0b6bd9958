package app.payment.viewmodel

/**
 * The payment step's view model: pays with the card that the guest registered.
 */
interface PaymentViewModel {
    fun trackPayment(paymentId: String)

    fun makePayment(token: String)
}
