/*
 * Builds a stay screen: it inflates a view binding, styles it from Firebase Remote Config values,
 * and wires clicks on its own views and on the toolbar icons of the hosting TellaNoActivity. Data
 * flows one way, from TellaNoViewModel LiveData into the views. Reservation state fills the
 * header, the texts and the icon visibility, content cards feed the adapter, and info cards and
 * navigation events go to the activity as cards or dialogs. Icon visibility, loading state and the
 * refresh callback are shared with the activity through TellaNoCoordinatorViewModel. A
 * connectivity receiver registered in onViewCreated is unregistered in onDestroyView, so the two
 * must stay paired.
 */
package app.about

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.binding.TellaNoBinding
import app.util.ImageLoader
import app.tellano.ui.ContentCardAdapter
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.tellano.viewmodel.TellaNoViewModel
import app.network.NetworkChangeReceiver
import app.ui.ClickListenerWrapper
import app.ui.util.HeadingAccessibilityDelegate
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.infocard.InfoCardActivity as BaseActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TellaNoFragment: LocationPermissionFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView.
     */
    private var _binding: TellaNoBinding? = null

    /**
     * Koin's viewModel() scopes this instance to the fragment, while sharedViewModel() below takes
     * the one scoped to the activity.
     */
    internal val activityViewModel: TellaNoViewModel by viewModel()
    private val fragmentViewModel: TellaNoCoordinatorViewModel by sharedViewModel()

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    internal val binding get() = _binding!!

    private lateinit var adapter: ContentCardAdapter

    private var connectivityReceiver: NetworkChangeReceiver? = null

    /**
     * These Remote Config values are read once, when the fragment is constructed, so values
     * activated later are not seen by this instance.
     */
    private val primaryTopBarBackground: String = Firebase.remoteConfig.getString("topBarBackground")

    private val primaryTopBarItem: String = Firebase.remoteConfig.getString("topBarItem")

    /**
     * A literal backslash-n in the config text becomes a real line break; every config text in
     * this file gets the same conversion.
     */
    private val headingText = Firebase.remoteConfig.getString("my_stay_heading").let {
        it.replace("\\n", "\n")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TellaNoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not kept alive; the receiver from
        // onViewCreated is released next.
        _binding = null
        (activity)?.unregisterReceiver(connectivityReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headerImage.contentDescription = Firebase.remoteConfig.getString("header_accessibility").replace("\\n", "\n")
        // The config flag decides header visibility only in landscape; in portrait the header
        // keeps its layout visibility.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.headerImage.isVisible = !Firebase.remoteConfig.getBoolean("headerWithoutImage")
        }


        with(binding.missingInfoText) {
            text = Firebase.remoteConfig.getString("my_stay_registration_not_complete_message").replace("\\n", "\n")
            // Each color key must hold a string that Color.parseColor accepts, such as "#1A2B3C";
            // otherwise parseColor throws IllegalArgumentException.
            compoundDrawableTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("primary")))
            setTextColor(Color.BLACK)
        }

        binding.reservationDetailsButton.contentDescription = Firebase.remoteConfig
            .getString("show_more_details_for_reservation_accessibility").replace("\\n", "\n")
        binding.reservationDetailsButton.imageTintList =
            ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("overlayText")))

        binding.siteNameTextView.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayText")))
        binding.cardRecyclerView.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("cardHolderBackground")))
        binding.nightsCountTextView.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayText")))

        binding.stayDatesTextView.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayText")))
        binding.detailsLayout.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("overlayBackground")))

        (requireActivity() as TellaNoActivity).binding.let {
            // These icons belong to the activity's binding, so the listeners are set again each
            // time this view is created; every click reports to the view model before asking host
            // to act.
            it.phoneIcon.setOnClickListener { activityViewModel.onCallHotelClick(); host?.observePhoneDial() }
            it.mapIcon.setOnClickListener { activityViewModel.onMapClick(); host?.observeMapOpen() }
            it.chatIcon.setOnClickListener { activityViewModel.onChatClick(); host?.openChat() }
        }

        ViewCompat.setAccessibilityDelegate(binding.siteNameTextView, HeadingAccessibilityDelegate())

        // Starts empty; the content cards observer supplies the list.
        adapter = ContentCardAdapter(binding.cardRecyclerView, emptyList(), ::onCardClickListener)

        // Observers are tied to the view's lifecycle rather than the fragment's own, and they
        // reach binding, so an update that arrives after onDestroyView does not touch a cleared
        // binding.
        activityViewModel.getReservationState().observe(viewLifecycleOwner) { reservation ->
            ImageLoader.load(requireContext(), binding.headerImage, reservation.siteAsset, R.drawable.header_landing)
            binding.missingInfoContainer.isVisible = !reservation.registered
            binding.headerMaskView.isVisible = reservation.stayEnded

            // isNullOrEmpty on the safe-call chain is true when the site is missing or its phone
            // is null or empty, so the phone icon is hidden in each of those cases.
            val canMakeCallHost = !reservation.site?.phone.isNullOrEmpty()
            val canShowMap = !reservation.site?.geo.isNullOrEmpty()
            val canChat = reservation.hasDigitalKey && !reservation.stayEnded

            // Kept in the shared view model so the values outlive this callback; the icons
            // themselves change below only while this fragment's menu is visible.
            fragmentViewModel.phoneIconVisible = canMakeCallHost
            fragmentViewModel.mapIconVisible = canShowMap
            fragmentViewModel.chatIconVisible = canChat

            if (isMenuVisible) {
                (requireActivity() as TellaNoActivity).binding.let {
                    it.phoneIcon.isVisible = canMakeCallHost
                    it.mapIcon.isVisible = canShowMap
                    it.mapSpinner.isVisible = false
                    it.chatIcon.isVisible = canChat
                }
            }

            // With nights 1 this gives "1 " plus the details_night text; any other count, 0
            // included, uses details_nights, such as "3 " plus that text.
            var countNights = when (reservation.nights) {
                1 -> "${reservation.nights} ${Firebase.remoteConfig.getString("details_night").replace("\\n", "\n")}"
                else -> "${reservation.nights} ${Firebase.remoteConfig.getString("details_nights").replace("\\n", "\n")}"
            }

            // The room number is added only while the reservation is not loaded, giving for
            // example "2 nights, <details_room text> <roomNumber>".
            if (reservation.roomNumber != null && !reservation.loaded) {
                val roomNumber = Firebase.remoteConfig.getString("details_room").replace("\\n", "\n")
                countNights = "$countNights, $roomNumber ${reservation.roomNumber}"
            }

            // The bed number is added after any room number, so both can appear in one line.
            val countRoomsAndExtras = if (reservation.bedNumber != null) {
                val bedNumber = Firebase.remoteConfig.getString("reservation_bed_number")
                "$countNights, $bedNumber ${reservation.bedNumber}"
            } else {
                countNights
            }

            binding.siteNameTextView.text = reservation.title
            binding.nightsCountTextView.text = countRoomsAndExtras
            binding.stayDatesTextView.text = reservation.stayDates
        }

        activityViewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
            fragmentViewModel.loadingLiveData.value = isLoading
        }

        activityViewModel.getInfoCards().observe(viewLifecycleOwner) { card ->
            val activity = getActivity() as BaseActivity
            activity.showInfoCard(card)
        }

        activityViewModel.getContentCards().observe(viewLifecycleOwner) { cards ->
            adapter.boundPosition = -1
            adapter.cards = cards
            adapter.notifyDataSetChanged()
        }

        activityViewModel.getNavigationEvents().observe(viewLifecycleOwner) { navigationEvent ->
            val activity = getActivity() as BaseActivity
            // The dialog tag is the model's hashCode as text, so a model hashing to 42 is shown
            // under "42"; a later dismiss event finds it only if its model hashes the same.
            val id = navigationEvent.model.hashCode().toString()
            if (navigationEvent.isDismiss) {
                // as? yields null when no fragment has this tag or it is not a DialogFragment, and
                // then nothing is dismissed.
                val dialog = activity.supportFragmentManager.findFragmentByTag(id) as? DialogFragment
                dialog?.dismiss()
            } else {
                val model = navigationEvent.model
                val dialog = RefreshCardDialog()
                val bnd = Bundle()
                // The dialog receives the model as a Parcelable argument under this key.
                bnd.putParcelable("REFRESH_CARD_MODEL_KEY", model)
                dialog.arguments = bnd

                dialog.show(activity.supportFragmentManager, id)
            }
        }

        // Hands this fragment to the shared view model as the action for a finished refresh.
        fragmentViewModel.onRefreshDone = RefreshAction(this)

        // The receiver is created only while a context is attached, and that context is cast to
        // AppCompatActivity. The inner it is the receiver's callback value, passed on each
        // connectivity broadcast.
        context?.let {
            connectivityReceiver = NetworkChangeReceiver {
                activityViewModel.onConnectivityChanged(it)
            }.also { c ->
                (it as AppCompatActivity).registerReceiver(c, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }

        binding.reservationDetailsButton.setOnClickListener(ClickListenerWrapper {
            activityViewModel.onReservationDetailsClick()
            host?.openReservationDetails()
        })

        // Pull-to-refresh asks host to reload; its spinner is also cleared when a card is tapped.
        binding.swipeRefreshLayout.setOnRefreshListener {
            host?.refreshData()
        }

        binding.missingInfoContainer.setOnClickListener(ClickListenerWrapper {
            activityViewModel.onMissingInfoClick()
            host?.openQuariDex()
        })
    }

    /**
     * Stops the refresh spinner, tracks the card's analytics tag, and then routes the card by its
     * action to host or the view model. Actions without a branch fall to else and do nothing, and
     * every host call is skipped when host is null.
     */
    private fun onCardClickListener(card: ContentCardDataModel, view: View?) {
        binding.swipeRefreshLayout.isRefreshing = false
        activityViewModel.trackEvent(card.analyticsTag)
        when (card.action) {
            ContentCardDataModel.Action.SHOW_KEY -> host?.selectRoomKeyTab()
            ContentCardDataModel.Action.KEY_TUTORIAL -> host?.showRoomKeyTutorial()
            ContentCardDataModel.Action.FINISH_REGISTRATION -> host?.openQuariDex()
            ContentCardDataModel.Action.INFO -> host?.onCardClick(card, view)
            ContentCardDataModel.Action.CHECK_IN -> host?.startCheckIn()
            ContentCardDataModel.Action.CHECK_OUT -> host?.onShowCheckOut(view)
            ContentCardDataModel.Action.MANUAL_CHECKIN -> host?.hideProgressBar()
            ContentCardDataModel.Action.FETCH_KEYS -> host?.refreshData()
            ContentCardDataModel.Action.BREAKFAST -> activityViewModel.onBreakfastCardClick()
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        run {
            // Inside run without a receiver, this is still the fragment, so each resume reports a
            // screen view under the fragment's simple class name.
            activityViewModel.trackScreenView(this::class.java.simpleName)
        }
    }
}
