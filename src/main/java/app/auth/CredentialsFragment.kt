/*
 * Shows a non-cancelable login dialog whose hints, button labels, colors and background all come
 * from Firebase Remote Config. onCreateView finds the views by id and wraps them in a binding that
 * lives only until onDestroyView. onViewCreated then styles those views and wires the buttons to
 * the view model. Confirm sends the typed username and password to submitCredentials, and cancel
 * calls cancel. The dialog closes itself only when the view model fires closeEvent.
 */
package app.auth

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.binding.CredentialsBinding
import app.ui.ClickListenerWrapper
import app.callbacks.fetchRemoteString
import app.ui.util.observe
import styles.ButtonStyles
import chat.BackgroundStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class CredentialsFragment : DialogFragment() {

    private var binding: CredentialsBinding? = null
    /**
     * Koin's viewModel delegate resolves this as BookingViewModel, but the fragment uses it only
     * through the CredentialsViewModel interface.
     */
    private val viewModel: CredentialsViewModel by viewModel<BookingViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_credentials, container, false)
		
		val cancel: Button = findRequiredView(view, R.id.cancel)
		val confirm: Button = findRequiredView(view, R.id.confirm)
		val contentDescription: TextView = findRequiredView(view, R.id.contentDescription)
		val root: ConstraintLayout = view as ConstraintLayout
		val password: EditText = findRequiredView(view, R.id.password)
		val username: EditText = findRequiredView(view, R.id.username)
		
        // Cleared in onDestroyView, so the binding!! uses below are valid only between
        // onCreateView and onDestroyView.
        binding = CredentialsBinding(root, cancel, confirm, contentDescription, root, password, username)

        return root
    }

    // Fails with the resource name of the id when the layout lacks the view
    private fun <T : View> findRequiredView(view: View, id: Int): T =
        view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.setSiteId(CredentialsFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Back presses and outside touches are ignored, so the buttons and closeEvent are the
            // ways to close the dialog.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        BackgroundStyler.style(Firebase, "background", binding!!.background)
        // Set username and password hints
        val loginUsername = Firebase.remoteConfig.getString("login_username_placeholder")
        // Remote values carry line breaks as the two characters backslash and n, and replace turns
        // them into real newlines.
        binding!!.username.hint = loginUsername.replace("\\n", "\n")
        val loginPassword = Firebase.remoteConfig.getString("login_password_placeholder")
        binding!!.password.hint = loginPassword.replace("\\n", "\n")
        binding!!.confirm.text = Firebase.fetchRemoteString("login_signin_button")
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.confirm)
        // parseColor throws IllegalArgumentException if the remote value is not a color string it
        // can parse, such as #RRGGBB.
        binding!!.confirm.setTextColor(Color.parseColor(Firebase.remoteConfig.getString(
            "overlayButtonText")))
        binding!!.confirm.setBackgroundColor(Color.parseColor(
            Firebase.remoteConfig.getString("primary")))

        binding!!.cancel.text = Firebase.fetchRemoteString("login_cancel_button")
        binding!!.cancel.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")


        // Observed with the view lifecycle, so the dismiss callback stops once the view is
        // destroyed.
        viewLifecycleOwner.observe(viewModel.closeEvent) {
            dismiss()
        }

        binding!!.confirm.setOnClickListener(ClickListenerWrapper {
            viewModel.submitCredentials(binding!!.username.text.toString(), binding!!.password.text.toString())
        })
        binding!!.cancel.setOnClickListener(ClickListenerWrapper {
            viewModel.cancel()
        })
    }
}
