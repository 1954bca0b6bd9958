package com.dortanex.mobile.apps.domain.coordinator

import android.os.Bundle
import app.base.BaseActivity
import app.checkout.CheckoutViewModelContract
import app.checkout.folio.PaymentVerificationFragment
import app.quaridex.viewmodel.RegistrationPaymentViewModel
import app.ui.util.observe
import app.viewmodel.PaymentViewModel
import com.dortanex.mobile.apps.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Host of the payment card step of check-in: the provider's card page, then the payment with the
 * registered card, which checks the guest in; it closes when that is done.
 */
class PaymentActivity : BaseActivity() {
    private val registrationPayment: RegistrationPaymentViewModel by viewModel()

    val paymentViewModel: PaymentViewModel get() = registrationPayment

    val folioViewModel: CheckoutViewModelContract get() = registrationPayment

    override fun getNavigator(): PaymentViewModel = paymentViewModel

    override fun getViewModel(): CheckoutViewModelContract = folioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PaymentVerificationFragment(), PaymentVerificationFragment::class.java.simpleName)
                .commit()
        }
        observe(paymentViewModel.getCardLoaderEvents()) { showLoadingCard(it) }
        observe(paymentViewModel.getErrorEvents()) { showInfoCard(it) }
        // Void events carry null: they are observed as plain LiveData observers.
        paymentViewModel.getPaymentSucceededEvents().observe(this) { finish() }
        paymentViewModel.getPaymentFailedEvents().observe(this) { finish() }
        paymentViewModel.getCancelEvents().observe(this) { finish() }
    }
}
