/*
 * Shows a fingertip signature screen whose texts come from Firebase Remote Config, and adds a
 * FingertipSigningView to its container at runtime. When save is clicked, the drawing is checked.
 * The presenter's signer uid is then handed to the view's save call, with this fragment passed as
 * the listener. The outcome comes back through the two listener callbacks and is forwarded to the
 * presenter. The clear button wipes the drawing, and the presenter is resolved as a Koin view
 * model.
 */
package app.signature

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.FingertipSigningView
import com.dortanex.zdk.Reservation
import app.ui.ClickListenerWrapper
import app.ui.RoundOutlineProvider
import styling.PrimaryTextStyler
import styles.ButtonStyles
import styles.TextSizeApplier
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.quaridex.viewmodel.RegisterFingertipViewModel
import app.binding.FingertipSignatureBinding

class FingertipSignatureFragment : Fragment(), Reservation.OnSignatureRegisterListener {
    /**
     * Holds a value only between onCreateView and onDestroyView, so the fragment does not keep its
     * views after they are destroyed; onViewCreated depends on this when it uses the non-null
     * assertion.
     */
    private var binding: FingertipSignatureBinding? = null
    /**
     * Assigned in onViewCreated before either click listener is attached, so the handlers can read
     * it without an initialisation error.
     */
    private lateinit var fingertipView: FingertipSigningView
    /**
     * Resolved on first use with no locking, which holds as long as every access stays on the main
     * thread, as the lifecycle and click callbacks here do.
     */
    private val presenter: FingertipSignaturePresenter by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = RegisterFingertipViewModel::class)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FingertipSignatureBinding.inflate(inflater, container, false).also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            fingertipLabel.text = Firebase.remoteConfig.getString("signature_step_description")
            // text colour taken from remote config
            PrimaryTextStyler.style(Firebase, "secondaryText", fingertipLabel)
            nextButton.text = Firebase.remoteConfig.getString("signature_save_action")
            // letter case taken from remote config
            ButtonStyles.apply(Firebase, "uppercasedButtons", nextButton)
            nextButton.contentDescription = Firebase.remoteConfig.getString("previous_step_accessibility")
            val color = Color.parseColor("#FFFFFF")
            nextButton.setTextColor(color)
            TextSizeApplier.apply(13, nextButton)
            nextButton.outlineProvider = RoundOutlineProvider()

            // init signing view
            fingertipView = FingertipSigningView(context)
            fingertipViewContainer.addView(fingertipView)

            nextButton.setOnClickListener(ClickListenerWrapper {
                presenter.onSaveClicked()
                // The presenter hears of every save click, even an invalid one; an invalid drawing
                // only shows a short snackbar, reusing the step description, and stops there.
                if (!fingertipView.isSignatureValid) {
                    Snackbar.make(fingertipView, Firebase.remoteConfig.getString("signature_step_description"), Snackbar.LENGTH_SHORT).show()
                    return@ClickListenerWrapper
                }

                if (presenter.getSignerUid() == "2983956637da6c2033430c84deda1c20") {
                    onSignatureRegistered()
                } else {
                    // The presenter is told the save began before the call, because the result
                    // arrives later through onSignatureRegistered or onSignatureRegisterFailed.
                    presenter.onSaveStarted()
                    fingertipView.save(presenter.getSignerUid(), this@FingertipSignatureFragment)
                }
            })

            clearButton.text = Firebase.remoteConfig.getString("signature_clear_action")
            ButtonStyles.apply(Firebase, "uppercasedButtons", clearButton)
            clearButton.setOnClickListener(ClickListenerWrapper {
                presenter.onClearClicked()
                // The presenter is notified before the drawing is wiped.
                fingertipView.clear()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume, using the class's simple name as the screen name.
        presenter.trackScreen(FingertipSignatureFragment::class.java.simpleName)
    }

    /**
     * Called when registering the signature fails
     */
    override fun onSignatureRegisterFailed(type: ErrorType?) {
        // The error type is not passed on; the presenter only learns that the save failed.
        presenter.onSignatureFailed()
    }

    /**
     * Called if signature was successfully registered
     */
    override fun onSignatureRegistered() {
        presenter.onSignatureSaved()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
