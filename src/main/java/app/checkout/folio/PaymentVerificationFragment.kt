/*
 * Hosts a VerificationView inside a progress layout and acts as its listener for loading and
 * payment registration results. onViewCreated takes the payment view model from PaymentActivity,
 * adds the verification view, tints the progress bar from remote config, pads the top by the
 * action bar height and observes the info card through CallbackDispatcher. The payment callbacks
 * hand their work to the UI thread through the activity, and are dropped when the fragment has no
 * activity.
 */
package app.checkout.folio

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ViewHelper
import androidx.fragment.app.Fragment
import app.binding.ProgressContentBinding
import app.callbacks.CallbackDispatcher
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.VerificationView
import tasks.PaymentRegisteredRunnable
import app.viewmodel.PaymentViewModel

class PaymentVerificationFragment : Fragment(), VerificationView.OnPaymentVerificationListener {

    lateinit var paymentViewModel: PaymentViewModel
    private var binding: ProgressContentBinding? = null
    /**
     * Created in onViewCreated with this fragment as its listener, and removed from the container
     * in onDestroyView.
     */
    lateinit var verificationView: VerificationView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_folio_payment, container, false)
        .apply {
            binding = ProgressContentBinding.bind(this)
        }

    override fun onDestroyView() {
        // Removal needs the binding, so it happens before the binding is set to null.
        binding!!.frameContainer.removeView(verificationView)
        super.onDestroyView()
        binding = null
    }

    override fun onLoadingFinished() {
        // The safe call skips the update when the callback arrives after the view was destroyed.
        binding?.let {
            if (it.progressBar.visibility == View.VISIBLE) {
                it.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onRegisterPayment(paymentZuid: String) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity?.runOnUiThread(
            PaymentRegisteredRunnable(
                this,
                paymentZuid
            )
        )
    }

    override fun onRegisterPaymentFailed(errorType: ErrorType?) {
        activity?.runOnUiThread {
            // Back from the card page; the view model shows the failure.
            activity?.onBackPressed()
            // The back press runs first, then the view model is asked to show the error card.
            paymentViewModel.showErrorCard()
        }
    }

    override fun onResume() {
        super.onResume()

        paymentViewModel.trackPayment(PaymentVerificationFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        paymentViewModel = (activity as PaymentActivity).paymentViewModel
        verificationView = VerificationView(context, this)
        binding!!.frameContainer.addView(verificationView)

        binding!!.progressBar.indeterminateTintList = ColorStateList
            .valueOf(Color.parseColor(Firebase.remoteConfig.getString("primary")))

        // Outside an AppCompatActivity the padding falls back to DEFAULT_VALUE, which gives no top
        // padding.
        val topPadding = (activity as? AppCompatActivity)?.let { ViewHelper.actionBarHeight(it) } ?: DEFAULT_VALUE
        binding!!.root.setPadding(0, topPadding, 0, 0)

        paymentViewModel.getInfoCard().observe(viewLifecycleOwner, CallbackDispatcher(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
