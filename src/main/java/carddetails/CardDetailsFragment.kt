/*
 * Shows a content card from the offer view model. It styles its views from remote config strings
 * and fills them from the card's offer when one exists, or from the card itself when none does.
 * The binding exists only between onCreateView and onDestroyView. The host must implement
 * MessageReporter, which gets the offer start date when the action button is clicked.
 */
package carddetails

import amenities.AmenitiesAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.CardDetailsBinding
import app.offer.OfferContract
import app.offer.OfferViewModel
import app.ui.ClickListenerWrapper
import app.ui.util.HeadingAccessibilityDelegate
import app.util.ImageLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import util.log.MessageReporter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import styles.ButtonStyles
import styles.ButtonTextStyler
import styles.TextSizeApplier
import styling.PrimaryTextStyler

class CardDetailsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on that window.
     */
    private var binding: CardDetailsBinding? = null
    private var listener: MessageReporter? = null
    /**
     * Resolved through Koin on first access; NONE skips locking, since access comes from lifecycle
     * callbacks on the main thread.
     */
    private val viewModel: OfferContract by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, OfferViewModel::class, null) as OfferContract
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach when the host lacks MessageReporter, so report calls have a receiver
        // until onDetach clears it.
        listener = if (context is MessageReporter) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement " + MessageReporter::class.java.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CardDetailsBinding.inflate(inflater, container, false)

        ViewCompat.setAccessibilityDelegate(binding!!.titleTextView, HeadingAccessibilityDelegate())

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val remoteConfig = Firebase.remoteConfig
        // Color.parseColor throws IllegalArgumentException if the "background" string is not a
        // valid color such as "#RRGGBB".
        binding!!.rootLayout.setBackgroundColor(Color.parseColor(remoteConfig.getString("background")))
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.offerAction)
        TextSizeApplier.apply(13, binding!!.offerAction)
        ButtonTextStyler.apply(binding!!.offerAction)
        binding!!.offerAction.setTextColor(Color.parseColor("#FFFFFF"))

        PrimaryTextStyler.style(Firebase, "secondaryText", binding!!.descriptionTextView)
        binding!!.titleTextView.setTextColor(
            ColorStateList.valueOf(Color.parseColor(remoteConfig.getString("primaryText"))))

        // With no content card nothing is bound, and the layout keeps its defaults.
        viewModel.contentCard?.let { content ->
            binding!!.offerAction.setOnClickListener(ClickListenerWrapper {
                // Each click records a screen view, then passes the offer start date, possibly
                // null, to the host.
                viewModel.trackScreenView()
                listener?.report(content.offer?.startDate)
            })

            val offer = content.offer

            // Check if we have actually offer.
            if (offer == null) {
                // Here content.offer is null, so the asset passed is null and sortOrder is the
                // fallback argument.
                binding!!.cardImageView?.let {
                    ImageLoader.load(requireContext(), it, content.offer?.siteAsset, content.sortOrder)
                }

                binding!!.titleTextView.text = content.title
                binding!!.descriptionTextView.text = content.content
                binding!!.offerAction.isVisible = false
            } else {
                binding!!.cardImageView?.let { ImageView ->
                    ImageLoader.load(requireContext(), ImageView, offer.siteAsset,  R.drawable.header_landing)
                }
                binding!!.titleTextView.text = offer.title
                binding!!.descriptionTextView.text = offer.description
                binding!!.offerAction.run {
                    // Shown only when both start date and validity have text; for example, a blank
                    // validity hides it. The validity becomes its label.
                    isVisible = !offer.startDate.isNullOrBlank() && !offer.validity.isNullOrBlank()
                    text = offer.validity
                }
                binding!!.offerAmenities.adapter = AmenitiesAdapter(offer.amenities)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        binding = null
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, and not only on first
        // display.
        viewModel.trackOfferClick(CardDetailsFragment::class.java.simpleName)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
