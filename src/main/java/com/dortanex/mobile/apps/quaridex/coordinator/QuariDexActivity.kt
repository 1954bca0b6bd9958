package com.dortanex.mobile.apps.quaridex.coordinator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.base.FragmentHost
import app.checkout.folio.GuestInfoFragment
import app.infocard.InfoCardActivity
import app.quaridex.viewmodel.QuariDexViewModel
import app.quaridex.viewmodel.RegisterFingertipViewModel
import app.signature.FingertipSignatureFragment
import app.ui.ClickListenerWrapper
import app.ui.util.observe
import app.viewmodel.GuestInfoViewModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Host of the guest registration that My Stay opens: the hotel's form pages one after another,
 * then the fingertip signature and the payment card, as the view model's events lead.
 */
class QuariDexActivity : InfoCardActivity(), FragmentHost {
    private val viewModel: QuariDexViewModel by viewModel()
    private lateinit var nextButton: Button
    private var titles: List<String> = listOf()

    /** Set when the payment card follows the signature. */
    private var paymentNext = false

    override fun getRouter(): GuestInfoViewModel = viewModel

    override fun setTitles(titles: List<String>) {
        this.titles = titles
    }

    override fun selectTab(index: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quaridex)
        nextButton = findViewById(R.id.nextButton)
        nextButton.text = Firebase.remoteConfig.getString("next_action")
        // The shown page must be complete; an open required question is pointed at instead.
        nextButton.setOnClickListener(ClickListenerWrapper { viewModel.onNextClick() })

        observe(viewModel.getRegistrationState()) { showPage(it.lastQuestionPage) }
        observe(viewModel.getCheckInEvent()) { showLoadingCard(it) }
        observe(viewModel.getCheckInStatus()) { showInfoCard(it) }
        // Void events carry null: they are observed as plain LiveData observers.
        // Past the last page: the payment card (after the signature when there is one) ...
        viewModel.getNextEvent().observe(this) {
            paymentNext = true
            if (viewModel.hasSummaryPage) showSignature() else openPayment()
        }
        // ... or the signature alone, or neither.
        viewModel.getSubmitEvent().observe(this) { showSignature() }
        viewModel.getProfileEvent().observe(this) { viewModel.registrationDone() }
        viewModel.getTellaNoEvent().observe(this) { finish() }
    }

    private fun showPage(lastPage: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // As My Stay opens it, the form scrolls from page to page.
        if (intent.getBooleanExtra(SCROLL_PAGES_KEY, false)) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
        transaction.replace(R.id.container, GuestInfoFragment(), GuestInfoFragment::class.java.simpleName).commit()
        nextButton.text = Firebase.remoteConfig.getString(if (lastPage) "complete_action" else "next_action")
    }

    private fun showSignature() {
        nextButton.visibility = View.GONE
        val fragment = FingertipSignatureFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, FingertipSignatureFragment::class.java.simpleName).commitNow()
        val signature = fragment.getViewModel(clazz = RegisterFingertipViewModel::class)
        observe(signature.scrollToCard) { showInfoCard(it) }
        signature.navigateEvent.observe(this) {
            if (paymentNext) openPayment() else viewModel.registrationDone()
        }
    }

    private fun openPayment() {
        startActivity(Intent(this, PaymentActivity::class.java))
        finish()
    }

    companion object {
        const val SCROLL_PAGES_KEY = "scrollPagesKey"
    }
}
