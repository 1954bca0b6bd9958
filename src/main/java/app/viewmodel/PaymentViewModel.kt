/*
 * Contract between PaymentActivity and its view models: the activity calls in and observes the
 * event streams.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import booking.models.PaymentDataModel

/**
 * The card step of a payment (check-in or check-out), as its implementers give it: the payment to
 * verify on the provider's page, the charge with the registered card and its results.
 */
interface PaymentViewModel {

    fun trackPayment(action: String)

    fun getInfoCard(): LiveData<PaymentDataModel>

    fun makePayment(cardId: String)

    fun showErrorCard()

    /**
     * PaymentActivity shows a loading card for each event.
     */
    fun getCardLoaderEvents(): SingleLiveEvent<LoadingCardModel>

    /**
     * PaymentActivity closes on this, as it does on the failed and cancel events.
     */
    fun getPaymentSucceededEvents(): SingleLiveEvent<Void>

    fun getPaymentFailedEvents(): SingleLiveEvent<Void>

    /**
     * PaymentActivity shows an info card for each state emitted.
     */
    fun getErrorEvents(): SingleLiveEvent<InfoCardState>

    fun getCancelEvents(): SingleLiveEvent<Void>
}
