/*
 * Shows a screen for users with no reservation, filling its texts, colours and button styles from
 * Firebase Remote Config and wiring its buttons to a view model and a host. onCreateView inflates
 * the binding that onViewCreated fills, and onDestroyView clears it and unregisters the
 * connectivity receiver that onViewCreated registered, so these calls come in pairs. LiveData from
 * the view model drives the header image, the loading state, and the phone and map icon flags on
 * the activity-scoped coordinator view model. It also drives dial and map actions, which launch
 * directly for one option or show a chooser for several.
 */
package app.about

import app.util.ImageLoader
import androidx.core.view.ViewCompat
import chat.BackgroundStyler
import styles.TextSizeApplier
import styles.ButtonTextStyler
import styles.ButtonStyles
import styling.PrimaryTextStyler
import app.callbacks.fetchRemoteString
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.FragmentNoReservationBinding
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.tellano.viewmodel.NoReservationActions
import app.tellano.viewmodel.NoReservationViewModel
import app.network.NetworkChangeReceiver
import app.ui.util.HeadingAccessibilityDelegate
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.ui.ClickListenerWrapper
import app.ui.RoundOutlineProvider

class NoReservationFragment : LocationPermissionFragment() {
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BackgroundStyler.style(Firebase, "background", binding.parentView)

        // The accessibility text is the raw config string with literal "\n" sequences turned into
        // line breaks, while the visible text comes through fetchRemoteString.
        binding.titleTextView.contentDescription = Firebase.remoteConfig.getString("no_reservation_title").replace("\\n", "\n")
        binding.titleTextView.text = Firebase.fetchRemoteString("no_reservation_title")
        PrimaryTextStyler.style(Firebase, "primaryText", binding.titleTextView)

        binding.descriptionTextView.contentDescription = Firebase.remoteConfig.getString("no_reservation_description").replace("\\n", "\n")
        binding.descriptionTextView.text = Firebase.fetchRemoteString("no_reservation_description")
        PrimaryTextStyler.style(Firebase, "secondaryText", binding.descriptionTextView)

        binding.headerImageView.contentDescription = Firebase.remoteConfig.getString("header_accessibility").replace("\\n", "\n")

        binding.findReservationButton.text = Firebase.fetchRemoteString("find_reservation_action")
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding.findReservationButton)
        binding.findReservationButton.setTextColor(Color.parseColor("#FFFFFF"))
        TextSizeApplier.apply(13, binding.findReservationButton)
        ButtonTextStyler.apply(binding.findReservationButton)

        binding.bookRoomButton.text = Firebase.fetchRemoteString("offers_book_button_title")
        // Color.parseColor throws IllegalArgumentException if the "primary" config value is not a
        // colour string it can parse.
        binding.bookRoomButton.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primary")))
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding.bookRoomButton)
        TextSizeApplier.apply(11, binding.bookRoomButton)
        binding.bookRoomButton.outlineProvider = RoundOutlineProvider()
        // The header image follows the site asset, and the drawable is passed to the loader as a
        // fallback.
        viewModel.getSiteAsset().observe(viewLifecycleOwner, {
            ImageLoader.load(requireContext(), binding.headerImageView, it, R.drawable.header_find_reservation)
        })

        ViewCompat.setAccessibilityDelegate(binding.titleTextView, HeadingAccessibilityDelegate())

        // This must run after the description text is set above, so a description that is only
        // whitespace leaves the view GONE.
        binding.descriptionTextView.visibility = if (binding.descriptionTextView.text.isNullOrBlank()) View.GONE else View.VISIBLE

        // Each click first records the action on the view model, then asks the host to navigate;
        // if host is null, only the record happens.
        binding.findReservationButton.setOnClickListener(ClickListenerWrapper { viewModel.onContactClick();host?.openFindReservation() })
        binding.bookRoomButton.setOnClickListener(ClickListenerWrapper { viewModel.onCloseClick();host?.showHotelChooser() })
        // The receiver is registered only while attached to an activity, and each network change
        // calls loadSites with the value the receiver hands over.
        activity?.let { activity ->
            connectivityReceiver = NetworkChangeReceiver {
                viewModel.loadSites(it)
            }
            activity.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // Each loading value is copied into the shared view model, so the activity-level loading
        // state tracks this screen.
        viewModel.getLoading().observe(viewLifecycleOwner, { sharedViewModel.loadingLiveData.value = it })
        (requireActivity() as TellaNoActivity).binding.actionButton.setOnClickListener { viewModel.onPhoneDialerClick() }
        (requireActivity() as TellaNoActivity).binding.mapIcon.setOnClickListener { viewModel.onLocationClick() }
        viewModel.getHasPhone().observe(viewLifecycleOwner, {
            sharedViewModel.phoneIconVisible = it
        })
        viewModel.getHasLocation().observe(viewLifecycleOwner, {
            sharedViewModel.mapIconVisible = it
        })
        // Each option is a pair of a label shown in the chooser and a number dialled. Zero options
        // do nothing, one opens the dialler with a "tel:" URI, and two or more show a dialog.
        viewModel.getPhoneOptions().observe(viewLifecycleOwner) { options ->
            when (options.size) {
                0 -> return@observe
                1 -> Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${options[0].second}")
                }.let { startActivity(it) }
                else -> {
                    val choiceBuilder = AlertDialog.Builder(context)
                    choiceBuilder.setTitle(Firebase.remoteConfig.getString("choose_hotel_action").replace("\\n", "\n"))
                    choiceBuilder.setItems(options.map { it.first }.toTypedArray(), HotelSelectListener(options, this))
                    choiceBuilder.create().show()
                }
            }
        }
        // A single marker opens the map at once. For several, the map icon is shown and its
        // spinner hidden before a dialog lists each marker's siteName.
        viewModel.getMapMarkers().observe(viewLifecycleOwner) { markers ->
            if (markers.isEmpty())
                return@observe
            if (markers.size == 1) {
                host?.openMap(markers.first())
            } else {
                (requireActivity() as TellaNoActivity).let {
                    it.binding.mapIcon.isVisible = true
                    it.binding.mapSpinner.isVisible = false
                }
                val choiceBuilder = AlertDialog.Builder(context)
                choiceBuilder.setTitle(Firebase.remoteConfig.getString("choose_hotel_action").replace("\\n", "\n"))
                choiceBuilder.setItems(markers.map { it.siteName }.toTypedArray(), HotelSelectListener(this, markers))
                choiceBuilder.create().show()
            }
        }
        // The injected flags are applied last, so a hidden button stays GONE whatever styling ran
        // above.
        binding.bookRoomButton.isGone = bookRoomHidden
        binding.findReservationButton.isGone = findReservationHidden
    }

    /**
     * Koin creates a NoReservationViewModel, but this screen sees it only through
     * NoReservationActions; sharedViewModel is scoped to the host activity.
     */
    private val viewModel: NoReservationActions by viewModel<NoReservationViewModel>()
    private val sharedViewModel: TellaNoCoordinatorViewModel by sharedViewModel()

    // Theme and heading values are read on construction; their results are not kept.
    init {
        Firebase.remoteConfig.getString("topBarBackground")
        Firebase.remoteConfig.getString("topBarItem")
        Firebase.remoteConfig.getString("my_stay_heading").replace("\\n", "\n")
    }

    /**
     * Koin resolves this lazily by its named qualifier on first access, which happens in
     * onViewCreated.
     */
    private val bookRoomHidden: Boolean by inject(named("hiddenBookRoom"))

    private val findReservationHidden: Boolean by inject(named("hiddenFindReservation"))

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding access after this point throws NullPointerException, because the getter
        // force-unwraps _binding.
        _binding = null
        // This matches the registration in onViewCreated, so the receiver stops calling loadSites
        // once the view is gone.
        activity?.let { activity ->
            activity.unregisterReceiver(connectivityReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        run {
            // Each resume sends one tracking event named with the class simple name,
            // "NoReservationFragment".
            viewModel.trackNoReservationEvent(NoReservationFragment::class.java.simpleName)
        }
    }

    companion object {
        const val placeholder = 0
    }

    private var _binding: FragmentNoReservationBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var connectivityReceiver: NetworkChangeReceiver? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with attachToRoot set to false, because the fragment manager adds
        // the returned root to the container.
        _binding = FragmentNoReservationBinding.bind(inflater.inflate(R.layout.fragment_no_reservation, container, false))
        return binding.root
    }
}
