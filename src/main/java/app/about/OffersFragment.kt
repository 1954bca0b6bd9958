/*
 * Shows an offers screen with a header image, a loading indicator, a list of content cards and two
 * action buttons. The buttons take their titles, colour and caps from Firebase Remote Config, and
 * two injected flags can hide either one. Data comes from view model streams observed on
 * viewLifecycleOwner, and card and button clicks go back to the view model and then to host. The
 * binding exists only from onCreateView until onDestroyView.
 */
package app.about

import app.ui.util.observe
import app.util.ImageLoader
import chat.PrimaryColorStyler
import styles.TextSizeApplier
import styles.ButtonTextStyler
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tellano.ui.ContentCardAdapter
import app.tellano.viewmodel.OffersActions
import app.tellano.viewmodel.OffersViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.binding.FragmentOffersBinding
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.ui.ClickListenerWrapper
import app.ui.RoundOutlineProvider

class OffersFragment : LocationPermissionFragment() {
    companion object {
        const val ZERO = 0
    }

    internal val viewModel: OffersActions by viewModel<OffersViewModel>()
    private val bookRoomHidden: Boolean by inject(named("hiddenBookRoom"))
    private val findReservationHidden: Boolean by inject(named("hiddenFindReservation"))

    private var _binding: FragmentOffersBinding? = null
    /**
     * Reading this while _binding is null (before onCreateView or after onDestroyView) throws
     * NullPointerException because of the !!.
     */
    private val binding get() = _binding!!

    /**
     * Inside the lambda, this is the fragment, so selectOffer gets "OffersFragment". INFO cards
     * first go to openCard and then to host with the tapped view. Other actions do nothing.
     */
    val onClick: (offer: ContentCardDataModel, view: View) -> Unit = { offer, view ->
        when (offer.action) {
            ContentCardDataModel.Action.OFFERS -> run {
                viewModel.selectOffer(offer.offer, this.javaClass.simpleName)
            }
            ContentCardDataModel.Action.INFO -> run {
                viewModel.openCard(offer)
                host?.onCardClick(offer, view)
            }
            else -> Unit
        }
    }

    lateinit var contentAdapter: ContentCardAdapter
        private set

    init {
        Firebase.remoteConfig.getString("topBarBackground")
        Firebase.remoteConfig.getString("topBarItem")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOffersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the fragment no longer holds the destroyed view
        // hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onTerms()

        // Styling.
        PrimaryColorStyler.style(Firebase, "primary", binding.progressBar)
        // Remote Config text holds literal backslash-n pairs, and these become real line breaks.
        // For example, "Find\nStay" typed with a backslash shows on two lines.
        binding.findReservationButton.text =
            Firebase.remoteConfig.getString("offers_find_button_title").replace("\\n", "\n")
        // Color.parseColor throws IllegalArgumentException if the config value is not a colour
        // string such as "#FFFFFF".
        binding.findReservationButton.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayButtonText")))
        TextSizeApplier.apply(12, binding.findReservationButton)
        ButtonTextStyler.apply(binding.findReservationButton)
        binding.bookRoomButton.text =
            Firebase.remoteConfig.getString("offers_book_button_title").replace("\\n", "\n")
        binding.bookRoomButton.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayButtonText")))
        TextSizeApplier.apply(12, binding.bookRoomButton)
        binding.bookRoomButton.outlineProvider = RoundOutlineProvider()

        // Both branches set isAllCaps, so the config value always overrides whatever the layout
        // sets.
        if (Firebase.remoteConfig.getBoolean("uppercasedButtons")) {
            binding.findReservationButton.isAllCaps = true
            binding.bookRoomButton.isAllCaps = true
        } else {
            binding.findReservationButton.isAllCaps = false
            binding.bookRoomButton.isAllCaps = false
        }

        // Feature flags.
        if (bookRoomHidden) {
            // Item is disabled.
            // The other button is set to half the screen width.
            val params = binding.findReservationButton.layoutParams
            // The width is half the display, so a 1080 px wide screen gives 540 px. If both flags
            // are set, both buttons end up GONE.
            params.width = requireContext().resources.displayMetrics.widthPixels / 2
            binding.findReservationButton.layoutParams = params
            binding.bookRoomButton.visibility = View.GONE
        }

        if (findReservationHidden) {
            // Item is disabled.
            // The other button is set to half the screen width.
            val params = binding.bookRoomButton.layoutParams
            params.width = requireContext().resources.displayMetrics.widthPixels / 2
            binding.bookRoomButton.layoutParams = params
            binding.findReservationButton.visibility = View.GONE
        }

        // Offers.
        contentAdapter = ContentCardAdapter(binding.cardsLayout, ArrayList(), onClick)
        viewLifecycleOwner.observe(viewModel.siteAsset) { asset ->
            ImageLoader.load(requireContext(), binding.frontDeskBackground, asset, R.drawable.header_discover)
        }
        viewLifecycleOwner.observe(viewModel.offerState) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewLifecycleOwner.observe(viewModel.cardItem) {
            label = it.text
            // The header is VISIBLE only when the item's visible flag is false.
            binding.navigationHeader.visibility = if (!it.visible) View.VISIBLE else View.GONE
        }
        viewLifecycleOwner.observe(viewModel.cardList) {
            // A null card list becomes empty, and notifyDataSetChanged redraws every card.
            contentAdapter.cards = it.cards.orEmpty()
            contentAdapter.notifyDataSetChanged()
        }

        // onClose runs before navigation. If host is null, only onClose happens.
        binding.findReservationButton.setOnClickListener(ClickListenerWrapper {
            viewModel.onClose()
            host?.openFindReservation()
        })

        binding.bookRoomButton.setOnClickListener(ClickListenerWrapper {
            viewModel.onClose()
            host?.showHotelChooser()
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the screen records the event again.
        run {
            viewModel.trackEvent(OffersFragment::class.java.simpleName)
        }
    }
}
