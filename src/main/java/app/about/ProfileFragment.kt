/*
 * Shows the guest profile screen: the layout is inflated and bound by hand in onCreateView, styled
 * from Remote Config in onViewCreated, then filled from the view model's uiState. Each state
 * update sets the name and welcome text, replaces the question list inside the RegistrationAdapter
 * and refreshes the update button, whose label and click action switch between edit and save. The
 * binding exists only between onCreateView and onDestroyView, so onCreateOptionsMenu and the
 * observers rely on the view already being created. Validation events are passed on to the
 * adapter, and every resume logs an event with this class's simple name.
 */
package app.about

import app.ui.util.observe
import tint.ImageTintStyler
import chat.BackgroundStyler
import chat.PrimaryColorStyler
import styles.TextSizeApplier
import styles.ButtonTextStyler
import styles.ButtonStyles
import styling.PrimaryTextStyler
import app.callbacks.fetchRemoteString
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileBinding
import app.tellano.viewmodel.ProfileViewModel
import booking.models.RegistrationModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import reservation.GuestInfoDataModel
import app.registration.adapter.RegistrationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : LocationPermissionFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: ProfileBinding? = null
    private val viewModel by viewModel<ProfileViewModel>()

    init {
        // Values are read from remote config but not used here
        Firebase.remoteConfig.getString("guest_profile_heading").replace("\\n", "\n")
        Firebase.remoteConfig.getString("topBarBackground")
        Firebase.remoteConfig.getString("topBarItem")

    }

    /**
     * Visibility comes from the two parameters: the button is hidden only when both are false. The
     * label and the click action read the view model's current uiState instead. For example,
     * enabled=false with visible=true still shows the button.
     */
    private fun updateButtons(enabled: Boolean, visible: Boolean) {
        if (!enabled && !visible) binding!!.updateButton.visibility = View.GONE else {
            binding!!.updateButton.visibility = View.VISIBLE
            // A null uiState value counts as not enabled, so the button then reads the save_action
            // text and saves when clicked.
            if (viewModel.uiState.value?.enabled == true) {
                binding!!.updateButton.text = Firebase.fetchRemoteString("edit_action")
            } else {
                binding!!.updateButton.text = Firebase.fetchRemoteString("save_action")
            }
            binding!!.updateButton.setOnClickListener {
                // Edit opens the fields for editing; save checks and stores them.
                if (viewModel.uiState.value?.enabled == true) viewModel.refreshFields() else viewModel.onSaveClick()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.update_profile_overflow_menu, menu)
        // Styles the update button at 13 text size, with uppercasing controlled by the
        // uppercasedButtons remote flag and white text.
        TextSizeApplier.apply(13, binding!!.updateButton)
        ButtonTextStyler.apply(binding!!.updateButton)
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.updateButton)
        binding!!.updateButton.setTextColor(Color.parseColor("#FFFFFF"))
        // With no uiState value yet, both arguments are false and the button stays hidden until
        // the first state arrives.
        updateButtons((viewModel.uiState.value?.enabled == true), (viewModel.uiState.value?.visible == true))
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the fragment's options menu callback, which also styles the update
        // button, would not be invoked.
        setHasOptionsMenu(true)
        val root = inflater.inflate(R.layout.fragment_profile, container, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun requireChild(id: Int): View = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The root ConstraintLayout doubles as backgroundLayout. Each child is cast to its
        // expected widget type, so a layout whose view types differ fails here.
        binding = ProfileBinding(
                root = root as ConstraintLayout,
                backgroundLayout = root,
                recyclerView = requireChild(R.id.profileContainer) as RecyclerView,
                fullNameText = requireChild(R.id.profileFullName) as TextView,
                profileImage = requireChild(R.id.profileImage) as ImageView,
                welcomeText = requireChild(R.id.profileWelcome) as TextView,
                welcomeView = requireChild(R.id.profileWelcomeView) as ConstraintLayout,
                progressBar = requireChild(R.id.progressBar) as ProgressBar,
                updateButton = requireChild(R.id.updateButton) as Button
        )

        return root
    }

    override fun onDestroyView() {
        // Every field is locked and the edit UI hidden before the view goes away.
        viewModel.lockFields()
        super.onDestroyView()
        // Cleared after super so that no view is held once the fragment's view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BackgroundStyler.style(Firebase, "background", binding!!.backgroundLayout)
        PrimaryColorStyler.style(Firebase, "primary", binding!!.progressBar)
        ImageTintStyler.styleWithRemoteColor(Firebase, "primary", binding!!.profileImage)
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.fullNameText)
        binding!!.welcomeText.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primaryText")))
        // The adapter starts with an empty question list. The observer below later swaps in the
        // view model's models.
        val adapter = RegistrationAdapter(RegistrationModel(GuestInfoDataModel(0, 0, emptyList()), null), null)

        binding!!.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view gets a fresh observer.
        viewLifecycleOwner.observe(viewModel.uiState) { state ->
            binding!!.welcomeView.visibility = if (state.models.isNotEmpty()) View.VISIBLE else View.GONE

            try {
                // When full_name is absent, the map lookup gives null and the TextView shows empty
                // text.
                binding!!.fullNameText.text = state.answers["full_name"]
                // The welcome text changes only when site_name is present. The remote heading has
                // each literal backslash-n turned into a newline, so a heading of "Hi\\nthere"
                // with site "X" becomes "Hi", a line break, then "there X".
                state.answers["site_name"]?.let {
                    binding!!.welcomeText.text = "${Firebase.remoteConfig.getString("welcome_to_title").replace("\\n", "\n")} $it"
                }
            }
            catch (e: NoSuchElementException) { // ignore
            }
            
            // The question list is replaced on the adapter's existing model, and
            // notifyDataSetChanged then redraws every row.
            adapter.registrationModel.guestInfoDataModel.questions = state.models
            adapter.notifyDataSetChanged()
            updateButtons(state.enabled, state.visible)
            // The spinner is hidden once the first state has been rendered and is not shown again
            // by this fragment.
            binding!!.progressBar.visibility = View.GONE
        }
        viewLifecycleOwner.observe(viewModel.validationEvents) { adapter.notifyFirstIncompleteItem() }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onResume() {
        super.onResume()
        run {
            // Runs on every resume, so returning to the screen logs the event again.
            viewModel.trackEvent(ProfileFragment::class.java.simpleName)
        }
    }
}
