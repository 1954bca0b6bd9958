/*
 * Renders one info card page from an InfoCardDataModel in the arguments: header image, title, body
 * text and up to two buttons, styled largely from Firebase Remote Config. onCreateView resolves
 * the required child views into an InfoCardBinding. onViewCreated fills and styles those views,
 * and onDestroyView clears the binding, so nothing may use it afterwards. A button click logs an
 * analytics event and tells the hosting activity, if it implements InfoCardCallback, using the
 * model's hash string. Each time the view is created with a model, a screen view is logged.
 */
package app.terms

import app.callbacks.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.graphics.Color
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.util.ImageLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import androidx.core.view.ViewCompat
import app.analytics.AnalyticsTracker
import app.analytics.UiMessages
import app.ui.ClickListenerWrapper
import app.infocard.InfoCardCallback
import org.koin.android.ext.android.getKoin
import styles.ButtonStyles
import styles.ButtonTextStyler
import styles.TextSizeApplier
import styling.PrimaryTextStyler
import chat.BackgroundStyler
import app.binding.InfoCardBinding
import app.ui.util.HeadingAccessibilityDelegate

class InfoCardFragment : Fragment() {

    private var binding: InfoCardBinding? = null

    /**
     * Fetched from Koin on first use, which is at the end of onViewCreated or in a click handler;
     * the synchronized lazy resolves it once per fragment.
     */
    private val eventTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AnalyticsTracker>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_info_card, container, false)
        // Id of the first required view that is missing, reported in the exception below
        var missingId = R.id.contentTextView
        val contentTextView = ViewBindings.findChildViewById(root, R.id.contentTextView) as TextView?
        if (contentTextView != null) {
            // guideline50 and headerImageView may be null in the binding. Only contentTextView,
            // negativeButton, positiveButton and titleTextView abort inflation when absent.
            val guideline50 = ViewBindings.findChildViewById(root, R.id.guideline50) as Guideline?
            val headerImageView = ViewBindings.findChildViewById(root, R.id.headerImageView) as ImageView?
            missingId = R.id.negativeButton
            val negativeButton = ViewBindings.findChildViewById(root, R.id.negativeButton) as Button?
            if (negativeButton != null) {
                // The cast requires fragment_info_card's root to be a ConstraintLayout.
                val layout = root as ConstraintLayout
                missingId = R.id.positiveButton
                val positiveButton = ViewBindings.findChildViewById(root, R.id.positiveButton) as Button?
                if (positiveButton != null) {
                    missingId = R.id.titleTextView
                    val titleTextView = ViewBindings.findChildViewById(root, R.id.titleTextView) as TextView?
                    if (titleTextView != null) {
                        // The root layout is passed in two constructor positions, so one view
                        // serves as both root and a named field of the binding.
                        binding = InfoCardBinding(
                            layout,
                            contentTextView,
                            guideline50,
                            headerImageView,
                            negativeButton,
                            layout,
                            positiveButton,
                            titleTextView,
                        )
                        return binding!!.root
                    }
                }
            }
        }
        // Reached when any required lookup fails; missingId holds the first missing view's id, so
        // the message names it.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view inside the pager, so the binding is dropped here; the
        // !! uses in onViewCreated rely on the view still being alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a model the views keep their inflated state and no screen view is logged.
        val dataModel: InfoCardDataModel = arguments?.getParcelable("INFO_CARD_MODEL_KEY") ?: return

        ImageLoader.load(requireContext(), binding!!.headerImageView, dataModel.siteAsset, dataModel.imageResId)
        BackgroundStyler.style(Firebase, "background", binding!!.cardLayout)

        // Literal backslash-n sequences in the remote string become real line breaks, so a value
        // "A\nB" is read out as two lines.
        binding!!.cardLayout.contentDescription =
            Firebase.remoteConfig.getString("content_description_info_accessibility")
                .replace("\\n", "\n")

        ViewCompat.setAccessibilityDelegate(binding!!.titleTextView, HeadingAccessibilityDelegate())
        binding!!.titleTextView.setText(dataModel.titleResId)
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.titleTextView)

        // Dismissible cards align the body text to the view's start; the others center it.
        binding!!.contentTextView.textAlignment =
            if (dataModel.dismissible) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER

        binding!!.contentTextView.text = dataModel.contentText
        PrimaryTextStyler
            .style(Firebase, "secondaryText", binding!!.contentTextView)

        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.positiveButton)
        // The positive button's text color is fixed here rather than taken from remote config.
        // Text size 13 is then applied and the text styled, after the shared button style.
        binding!!.positiveButton.setTextColor(Color.parseColor("#FFFFFF"))
        TextSizeApplier.apply(13, binding!!.positiveButton)
        ButtonTextStyler.apply(binding!!.positiveButton)
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.negativeButton)

        // A null title hides the button with GONE, so it takes no layout space. Otherwise a click
        // logs POSITIVE_BUTTON and calls onCardClosed; nothing happens beyond the log if the
        // activity is not an InfoCardCallback.
        val positiveTitle = dataModel.positiveButtonTitle
        if (positiveTitle != null) {
            binding!!.positiveButton.text = positiveTitle
            binding!!.positiveButton.setOnClickListener(ClickListenerWrapper {
                eventTracker.logEvent(UiMessages.POSITIVE_BUTTON)
                (activity as? InfoCardCallback)?.onCardClosed(dataModel.hashString())
            })
        } else {
            binding!!.positiveButton.visibility = View.GONE
        }

        // Same pattern for the negative button, which logs NEGATIVE_BUTTON and calls
        // onCardDismissed instead.
        val negativeTitle = dataModel.negativeButtonTitle
        if (negativeTitle != null) {
            binding!!.negativeButton.text = negativeTitle
            binding!!.negativeButton.setOnClickListener(ClickListenerWrapper {
                eventTracker.logEvent(UiMessages.NEGATIVE_BUTTON)
                (activity as? InfoCardCallback)?.onCardDismissed(dataModel.hashString())
            })
        } else {
            binding!!.negativeButton.visibility = View.GONE
        }

        // Tagged with the model's analyticsTag and this class's simple name, so each card type
        // reports separately.
        eventTracker.logScreenView(AnalyticsEvent(dataModel.analyticsTag, InfoCardFragment::class.java.simpleName))
    }
}
