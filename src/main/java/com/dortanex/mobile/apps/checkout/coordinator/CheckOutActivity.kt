package com.dortanex.mobile.apps.checkout.coordinator

import android.os.Bundle
import app.checkout.folio.FolioFragment
import app.checkout.viewmodel.CheckoutViewModelContract
import app.payment.viewmodel.PaymentViewModel
import checkout.CheckOutViewModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Check-out of the active reservation: the folio step, paying the balance, then the check-out with
 * its success or failure card. It finishes back to My Stay when the guest closes the flow.
 */
class CheckOutActivity : PaymentActivity() {
    private val viewModel: CheckOutViewModel by viewModel()
    override val folioViewModel: CheckoutViewModelContract get() = viewModel
    override val paymentViewModel: PaymentViewModel get() = viewModel

    // Set once a result card is shown: the payment failure event it sends then closes the flow.
    private var cardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, FolioFragment()).commit()
        }
        // The same loader model sent again hides it.
        viewModel.checkoutLoaderLiveData.observe(this) { showLoadingCard(it) }
        viewModel.errorEvents.observe(this) {
            cardShown = true
            showInfoCard(it)
        }
        viewModel.checkoutEvent.observe(this) { finish() }
        viewModel.paymentFailureEvent.observe(this) {
            if (cardShown) finish() else viewModel.showError()
        }
    }
}
