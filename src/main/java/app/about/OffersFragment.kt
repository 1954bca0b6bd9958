package app.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.l_2
import app.tellano.ui.ContentCardAdapter
import app.tellano.viewmodel.OffersActions
import app.tellano.viewmodel.OffersViewModel
import chat.PrimaryColorStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.binding.FragmentOffersBinding
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import images.loadImageById
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import styling.ButtonTextStyler
import styling.TextSizeApplier
import app.ui.ClickListenerWrapper
import app.ui.RoundOutlineProvider

class OffersFragment : LocationPermissionFragment() {
    companion object {
        const val ZERO = 0
    }

    private val viewModel: OffersActions by viewModel<OffersViewModel>()
    private val bookRoomHidden: Boolean by inject(named("hiddenBookRoom"))
    private val findReservationHidden: Boolean by inject(named("hiddenFindReservation"))

    private var _binding: FragmentOffersBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Only LEARN_MORE and DETAILED_VIEW react to a tap. Every other action is ignored.
     */
    val onClick: (offer: ContentCardDataModel, view: View) -> Unit = { offer, view ->
        when (offer.action) {
            ContentCardDataModel.Action.LEARN_MORE -> run {
                viewModel.selectOffer(offer.offer, this.javaClass.simpleName)
            }
            ContentCardDataModel.Action.DETAILED_VIEW -> run {
                viewModel.trackOfferDetails(offer)
                // host may be null when the fragment is detached. In that case the details are
                // tracked but nothing opens.
                host?.openOfferDetails(
                    offerCard = offer,
                    view = view
                )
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
        // The binding is dropped so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadHeaderAsset()

        // Styling.
        PrimaryColorStyler.applyColor(Firebase, "primary", binding.progressBar)
        binding.findReservationButton.text =
            Firebase.remoteConfig.getString("offers_find_button_title").replace("\\n", "\n")
        // Color.parseColor throws IllegalArgumentException if the config value is not a parseable
        // colour, which would crash view creation.
        binding.findReservationButton.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayButtonText")))
        TextSizeApplier.applyTextSize(12, binding.findReservationButton)
        ButtonTextStyler.style(binding.findReservationButton)
        binding.bookRoomButton.text =
            Firebase.remoteConfig.getString("offers_book_button_title").replace("\\n", "\n")
        binding.bookRoomButton.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("overlayButtonText")))
        TextSizeApplier.applyTextSize(12, binding.bookRoomButton)
        binding.bookRoomButton.outlineProvider = RoundOutlineProvider()

        // Both branches set isAllCaps explicitly, so the config flag always overrides whatever the
        // layout declares.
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
            // When the book button is hidden, the remaining button takes half the display width.
            // On a 1080 px wide screen that is 540 px.
            params.width = requireContext().resources.displayMetrics.widthPixels / 2
            binding.findReservationButton.layoutParams = params
            binding.bookRoomButton.visibility = View.GONE
        }

        if (findReservationHidden) {
            // Item is disabled.
            // The other button is set to half the screen width.
            val params = binding.bookRoomButton.layoutParams
            // Same half-width rule as above for the opposite case. If both flags are set, both
            // buttons are gone and neither width matters.
            params.width = requireContext().resources.displayMetrics.widthPixels / 2
            binding.bookRoomButton.layoutParams = params
            binding.findReservationButton.visibility = View.GONE
        }

        // Offers.
        contentAdapter = ContentCardAdapter(binding.cardsLayout, ArrayList(), onClick)
        l_2.I(this, viewModel.header) { asset ->
            requireContext().loadImageById(binding.frontDeskBackground, asset, R.drawable.header_discover)
        }
        l_2.I(this, viewModel.loadingEvent) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        l_2.I(this, viewModel.item) {
            hidden = it.visible
            title = it.text
            // The header is shown only when the item is not visible, the opposite of the flag that
            // is copied into hidden above.
            binding.navigationHeader.visibility = if (!it.visible) View.VISIBLE else View.GONE
        }
        l_2.I(this, viewModel.offers) {
            contentAdapter.setData(it.cards)
        }

        binding.findReservationButton.setOnClickListener(ClickListenerWrapper {
            viewModel.trackScreen()
            host?.openFindReservation()
        })

        binding.bookRoomButton.setOnClickListener(ClickListenerWrapper {
            viewModel.trackScreen()
            host?.openBookRoom()
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Discover is tracked only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            viewModel.trackDiscover(OffersFragment::class.java.simpleName)
        }
    }
}
