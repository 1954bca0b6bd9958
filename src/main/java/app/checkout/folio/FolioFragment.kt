/*
 * Shows the checkout folio: a progress indicator while the balance is worked out, then a card
 * listing each charged item and the total, with buttons to go on or to continue later.
 * onViewCreated first styles the views from remote config values. It then takes the view model
 * from the hosting PaymentActivity, observes its folio data and wires the two buttons to it. The
 * binding lives from onCreateView to onDestroyView, and the observer is tied to the view
 * lifecycle, so updates stop when the view is destroyed. onResume tracks the screen through the
 * view model, so it relies on onViewCreated having assigned it first.
 */
package app.checkout.folio

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ViewHelper
import androidx.fragment.app.Fragment
import app.binding.FolioBinding
import app.util.ImageLoader
import chat.PrimaryColorStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import app.checkout.CheckoutViewModelContract
import styles.ButtonStyles
import styles.TextSizeApplier
import styling.PrimaryTextStyler
import tint.ImageTintStyler
import app.ui.ClickListenerWrapper
import app.ui.FolioItemView
import app.ui.FolioTotalView
import app.binding.FourTextBinding
import app.ui.RoundOutlineProvider

class FolioFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every non-null assertion below assumes the
     * view currently exists.
     */
    private var binding: FolioBinding? = null
    /**
     * Assigned in onViewCreated from the host activity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var folioViewModel: CheckoutViewModelContract

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_folio, container, false)
        binding = FolioBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        folioViewModel.trackFolio(FolioFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            // Color.parseColor throws IllegalArgumentException if the remote value is not a colour
            // string it can parse.
            root.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
            // The remote radius is read as dp and converted to pixels before it is set on the
            // card.
            card.radius = ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
            PrimaryColorStyler.style(Firebase, "primary", progressBar)
            // Remote strings may hold a literal backslash followed by n; replace turns it into a
            // real line break, so a value of Calculating\nbalance shows on two lines.
            progressBarLabel.text =
                Firebase.remoteConfig.getString("calculating_your_balance").replace("\\n", "\n")
            PrimaryTextStyler.style(Firebase, "secondaryText", progressBarLabel)
            descriptionTextView.setTextColor(Color.BLACK)
            totalSumTextView.setTextColor(Color.BLACK)
            // headerImage is nullable in the binding, so the description is set only when the
            // layout has that view.
            headerImage?.contentDescription =
                Firebase.remoteConfig.getString("header_accessibility").replace("\\n", "\n")
            skipButton.text = Firebase.remoteConfig.getString("continue_later_action").replace("\\n", "\n")
            ButtonStyles.apply(Firebase, "uppercasedButtons", skipButton)
            moreDetailsButton.text =
                Firebase.remoteConfig.getString("payment_folio_checkout_more_action").replace("\\n", "\n")
            ButtonStyles.apply(Firebase, "uppercasedButtons", moreDetailsButton)
            moreDetailsButton.contentDescription =
                Firebase.remoteConfig.getString("payment_folio_checkout_more_accessibility")
                    .replace("\\n", "\n")
            ImageTintStyler.styleWithRemoteColor(Firebase, "primary", icon)
            nextButton.setTextColor(Color.parseColor("#FFFFFF"))
            TextSizeApplier.apply(13, nextButton)
            nextButton.outlineProvider = RoundOutlineProvider()
        }

        // The cast throws ClassCastException unless the host activity is a PaymentActivity.
        folioViewModel = (activity as PaymentActivity).folioViewModel

        // A null folio leaves the progress indicator on screen; each non-null emission fills the
        // card again from scratch.
        folioViewModel.getFolioData().observe(viewLifecycleOwner) { folio ->
            if (folio != null) with(binding!!) {
                // The balance is known: the progress gives way to the folio card.
                progressBar.visibility = View.GONE
                progressBarLabel.visibility = View.GONE
                card.visibility = View.VISIBLE
                activity?.title = folio.toolbarTitle
                titleTextView.text = folio.cardTitle
                descriptionTextView.text = folio.descriptionText
                totalSumTextView.text = folio.totalPrice
                nextButton.text = folio.buttonTitle
                skipButton.visibility = if (folio.canSkip) View.VISIBLE else View.GONE
                ImageLoader.load(requireContext(), headerImage, folio.siteAsset, R.drawable.header_checkout)
                // One row an item (count, description, price, date), a divider, then the total.
                itemsContainer.removeAllViews()
                // Because the container is emptied just above, a repeated emission does not stack
                // rows: three items emitted twice still give three rows, not six.
                folio.folioItems.forEach { item ->
                    val row = FolioItemView(requireContext(), null, 1)
                    with(row.binding as FourTextBinding) {
                        firstText.text = item.count.toString()
                        secondText.text = item.description
                        thirdText.text = item.price
                        // A missing date shows as empty text rather than the word null.
                        fourthText.text = item.date.orEmpty()
                    }
                    itemsContainer.addView(row)
                }
                itemsContainer.addView(FolioItemView(requireContext()))
                // The total row shows the same totalPrice string as totalSumTextView.
                itemsContainer.addView(FolioTotalView(requireContext()).apply { setTotalText(folio.totalPrice) })
            }
        }

        with(binding!!) {
            // Taps are only forwarded; the view model decides what follows each button.
            nextButton.setOnClickListener(ClickListenerWrapper {
                folioViewModel.onPositiveButtonClick()
            })
            skipButton.setOnClickListener(ClickListenerWrapper {
                folioViewModel.onNegativeButtonClick()
            })
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
