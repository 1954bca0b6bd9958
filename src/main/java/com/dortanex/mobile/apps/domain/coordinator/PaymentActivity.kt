/*
 * Runs a payment as fragments in R.id.container and closes on its outcome. It watches one
 * PaymentViewModel's events: loading and error cards are shown through the base activity, and
 * success, failure and cancel each finish. The same view model object fills both the payment and
 * folio roles unless a subclass overrides them, as the check-out does.
 */
package com.dortanex.mobile.apps.domain.coordinator

import android.os.Bundle
import androidx.fragment.app.Fragment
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
open class PaymentActivity : BaseActivity() {
    /**
     * Lazy: a subclass that overrides both getters never creates it.
     */
    private val registrationPayment: RegistrationPaymentViewModel by viewModel()

    open val paymentViewModel: PaymentViewModel get() = registrationPayment

    open val folioViewModel: CheckoutViewModelContract get() = registrationPayment

    /**
     * Both hooks hand BaseActivity whichever objects the open getters return.
     */
    override fun getNavigator(): PaymentViewModel = paymentViewModel

    override fun getViewModel(): CheckoutViewModelContract = folioViewModel

    /** The step the payment starts with: the card page; the check-out starts with its folio. */
    protected open fun firstStep(): Fragment = PaymentVerificationFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        if (savedInstanceState == null) {
            // The first step is the back stack's first entry, as BaseActivity's back rule counts:
            // back from the card page returns to the folio, back from the first step closes.
            val step = firstStep()
            // The tag is the step's simple class name, so the step can be found by tag.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, step, step::class.java.simpleName)
                .addToBackStack(null)
                .commit()
        }
        // Observers are registered on every creation, including after recreation, while the step
        // is added only the first time.
        observe(paymentViewModel.getCardLoaderEvents()) { showLoadingCard(it) }
        observe(paymentViewModel.getErrorEvents()) { showInfoCard(it) }
        // Void events carry null: they are observed as plain LiveData observers.
        paymentViewModel.getPaymentSucceededEvents().observe(this) { finish() }
        paymentViewModel.getPaymentFailedEvents().observe(this) { finish() }
        paymentViewModel.getCancelEvents().observe(this) { finish() }
    }
}
