/*
 * Reuses PaymentActivity's card flow with one CheckOutViewModel serving as both folio and payment
 * view model, so the base observers for loading, errors, success, failure and cancel all watch it.
 */
package com.dortanex.mobile.apps.checkout.coordinator

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.checkout.CheckoutViewModelContract
import app.checkout.folio.FolioFragment
import app.checkout.folio.PaymentVerificationFragment
import app.viewmodel.PaymentViewModel
import checkout.CheckOutViewModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Check-out of the active reservation: the folio first, the provider's card page when the balance
 * is to be paid, then the check-out with its result card; it closes back to My Stay.
 */
class CheckOutActivity : PaymentActivity() {
    /**
     * Created lazily by Koin on first access, which the base class's onCreate already makes
     * through the overridden getters.
     */
    private val checkOut: CheckOutViewModel by viewModel()
    override val folioViewModel: CheckoutViewModelContract get() = checkOut
    override val paymentViewModel: PaymentViewModel get() = checkOut

    /**
     * Replaces the base first step, so the folio opens first.
     */
    override fun firstStep(): Fragment = FolioFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The balance is to be paid: the card page comes after the folio, and back returns to it.
        checkOut.getProceedEvents().observe(this) {
            // Goes into the same container the first step uses.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PaymentVerificationFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
