/*
 * Renders a terms-of-use card from a TermsOfUseCardDataModel parcelled into the fragment
 * arguments, with much of its look and text taken from Firebase Remote Config. The binding is
 * created in onCreateView, filled in onViewCreated and cleared in onDestroyView, so each binding!!
 * access holds only between those callbacks. Confirm and reject taps go to the host activity when
 * it implements InfoCardCallback, carrying the card's hashString. Up to three link rows open URLs
 * through Navigator, and a screen-view event is logged once the card is bound.
 */
package app.terms

import app.callbacks.AnalyticsEvent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.ui.util.HeadingAccessibilityDelegate
import app.analytics.AnalyticsTracker
import app.analytics.UiMessages
import app.binding.FragmentTermsCardBinding
import app.util.ImageLoader
import app.infocard.InfoCardCallback
import app.navigation.Navigator
import app.navigation.Navigator.Companion.Destination
import styles.TextSizeApplier
import styling.PrimaryTextStyler
import app.ui.RoundOutlineProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.widget.infocard.model.TermsOfUseCardDataModel
import kotlinx.coroutines.DelicateCoroutinesApi
import org.koin.android.ext.android.inject

@DelicateCoroutinesApi
class TermsCardFragment : Fragment() {

    /**
     * Nullable so the fragment does not keep the view tree after onDestroyView; it is non-null
     * only while the view exists.
     */
    private var binding: FragmentTermsCardBinding? = null
    /**
     * Koin resolves this lazily on first access, which is the screen-view log at the end of
     * onViewCreated.
     */
    private val analytics: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermsCardBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed views be collected while the fragment instance
        // itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the model under this key are absent, nothing is bound or logged and
        // the layout keeps its inflated defaults.
        arguments?.getParcelable<TermsOfUseCardDataModel>("INFO_CARD_MODEL_KEY")?.let { card ->

            if (Firebase.remoteConfig.getBoolean("headerWithoutImage")) {
                // headerImageView is nullable in the binding, so in a layout without it both
                // branches leave the header untouched.
                binding!!.headerImageView?.visibility = View.GONE
            } else {
                ImageLoader.load(requireContext(), binding!!.headerImageView, card.siteAsset, card.imageResId)
                binding!!.headerImageView?.visibility = View.VISIBLE
            }

            // parseColor throws IllegalArgumentException for a config value that is not a
            // recognized color such as "#1A2B3C", which fails onViewCreated.
            view.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
            view.contentDescription = Firebase.remoteConfig.getString("content_description_info_accessibility")

            binding!!.titleTextView.text = card.title
            PrimaryTextStyler.style(Firebase, "primaryText", binding!!.titleTextView)

            // Content with links reads start-aligned; plain content is centered.
            binding!!.contentTextView.textAlignment = if (card.hasLinks) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
            binding!!.contentTextView.text = card.content
            PrimaryTextStyler.style(Firebase, "secondaryText", binding!!.contentTextView)
            // Marks the title as a heading for accessibility services.
            ViewCompat.setAccessibilityDelegate(binding!!.titleTextView, HeadingAccessibilityDelegate())

            binding!!.textViewExtraImageFirst.contentDescription = Firebase.remoteConfig.getString("about_toc_accessibility")
            binding!!.textViewExtraImageSecond.contentDescription = Firebase.remoteConfig.getString("about_toc_accessibility")
            binding!!.textViewExtraImageThird.contentDescription = Firebase.remoteConfig.getString("about_toc_accessibility")

            binding!!.positiveButton.setTextColor(Color.parseColor("#FFFFFF"))
            TextSizeApplier.apply(13, binding!!.positiveButton)

            binding!!.positiveButton.outlineProvider = RoundOutlineProvider()

            // Both states are set explicitly so the layout's default never decides the casing.
            if (Firebase.remoteConfig.getBoolean("uppercasedButtons")) {
                binding!!.positiveButton.isAllCaps = true
                binding!!.negativeButton.isAllCaps = true
            } else {
                binding!!.positiveButton.isAllCaps = false
                binding!!.negativeButton.isAllCaps = false
            }

            // also returns its non-null receiver, so run executes only when subtitle is null; the
            // confirm button is then GONE, unlike the reject button below, which turns INVISIBLE
            // and keeps its space.
            card.subtitle?.also {
                binding!!.positiveButton.text = it
                // The safe cast silently drops the tap if the host activity does not implement
                // InfoCardCallback or the fragment is detached.
                binding!!.positiveButton.setOnClickListener {
                    (activity as? InfoCardCallback)?.onCardConfirmed(card.hashString())
                }
            } ?: run {
                binding!!.positiveButton.visibility = View.GONE
            }

            card.disclaimer?.also {
                binding!!.negativeButton.text = it
                binding!!.negativeButton.setOnClickListener {
                    (activity as? InfoCardCallback)?.onCardRejected(card.hashString())
                }
            } ?: run {
                binding!!.negativeButton.visibility = View.INVISIBLE
            }

            // A row is shown only when its link button exists; a tap on a button whose url is null
            // does nothing.
            card.firstLinkButton?.also {
                binding!!.textViewExtraButtonFirst.text = it.text
                binding!!.containerFirst.visibility = View.VISIBLE
                binding!!.containerFirst.setOnClickListener { _ ->
                    it.url?.also { link ->
                        Navigator.openLink(requireContext(), link, Destination.TermsConditions, null)
                    }
                }
            } ?: run {
                binding!!.containerFirst.visibility = View.GONE
            }

            card.secondLinkButton?.also {
                binding!!.textViewExtraButtonSecond.text = it.text
                binding!!.containerSecond.visibility = View.VISIBLE
                binding!!.containerSecond.setOnClickListener { _ ->
                    it.url?.also { link ->
                        Navigator.openLink(requireContext(), link, Destination.TermsConditions, null)
                    }
                }
            } ?: run {
                binding!!.containerSecond.visibility = View.GONE
            }

            card.thirdLinkButton?.also {
                binding!!.textViewExtraButtonThird.text = it.text
                binding!!.containerThird.visibility = View.VISIBLE
                // Unlike the first two rows, which open as TermsConditions, this link opens as
                // DataPolicy.
                binding!!.containerThird.setOnClickListener { _ ->
                    it.url?.also { link ->
                        Navigator.openLink(requireContext(), link, Destination.DataPolicy, null)
                    }
                }
            } ?: run {
                binding!!.containerThird.visibility = View.GONE
            }

            // Logged each time the view is created with a card, never when the model is missing.
            analytics.logScreenView(
                AnalyticsEvent(
                    UiMessages.TERMS_AND_CONDITIONS,
                    TermsCardFragment::class.java.simpleName
                )
            )
        }
    }
}
