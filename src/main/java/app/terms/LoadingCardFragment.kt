/*
 * Renders the single page of a loading card: header image, title, body text, a progress spinner
 * and an optional negative button. The data comes from a LoadingCardDataModel stored in the
 * arguments under LOADING_CARD_MODEL_KEY. onCreateView builds a LoadingCardBinding, and here
 * guideline50 and spinnerView are required views. onViewCreated fills and styles the views from
 * remote config, and onDestroyView releases the binding.
 */
package app.terms

import app.callbacks.AnalyticsEvent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.util.ImageLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.infocard.model.LoadingCardDataModel
import androidx.core.view.ViewCompat
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.DelicateCoroutinesApi
import org.koin.android.ext.android.getKoin
import styles.ButtonStyles
import styling.PrimaryTextStyler
import chat.PrimaryColorStyler
import app.binding.LoadingCardBinding
import app.ui.util.HeadingAccessibilityDelegate

/**
 * Callers must opt in to create this fragment, which is why LoadingCardAdapter.createFragment
 * carries the same annotation.
 */
@DelicateCoroutinesApi
class LoadingCardFragment : Fragment() {

    private var binding: LoadingCardBinding? = null

    private val eventTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AnalyticsTracker>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_loading_card, container, false)
        // Id of the first required view that is missing, reported in the exception below
        var missingId = R.id.contentTextView
        val contentTextView = ViewBindings.findChildViewById(root, R.id.contentTextView) as TextView?
        if (contentTextView != null) {
            missingId = R.id.guideline50
            val guideline50 = ViewBindings.findChildViewById(root, R.id.guideline50) as Guideline?
            if (guideline50 != null) {
                // headerImageView is the only optional view; a null is stored in the binding.
                val headerImageView = ViewBindings.findChildViewById(root, R.id.headerImageView) as ImageView?
                missingId = R.id.negativeButton
                val negativeButton = ViewBindings.findChildViewById(root, R.id.negativeButton) as Button?
                if (negativeButton != null) {
                    missingId = R.id.spinnerView
                    val spinnerView = ViewBindings.findChildViewById(root, R.id.spinnerView) as ProgressBar?
                    if (spinnerView != null) {
                        missingId = R.id.titleTextView
                        val titleTextView = ViewBindings.findChildViewById(root, R.id.titleTextView) as TextView?
                        if (titleTextView != null) {
                            // The cast requires fragment_loading_card's root to be a
                            // ConstraintLayout.
                            binding = LoadingCardBinding(
                                root as ConstraintLayout,
                                contentTextView,
                                guideline50,
                                headerImageView,
                                negativeButton,
                                spinnerView,
                                titleTextView,
                            )
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached when any of the five required views is absent.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the view hierarchy is gone; any later binding!! in this fragment would
        // throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a model the page stays unstyled and nothing is logged.
        val dataModel: LoadingCardDataModel = arguments?.getParcelable("LOADING_CARD_MODEL_KEY") ?: return

        ImageLoader.load(requireContext(), binding!!.headerImageView, dataModel.siteAsset, dataModel.imageResId)
        // parseColor throws if the remote "background" value is not a color it accepts. The remote
        // accessibility string becomes the whole page's content description.
        view.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
        view.contentDescription = Firebase.remoteConfig.getString("progress_dialog_accessibility")

        ViewCompat.setAccessibilityDelegate(
            binding!!.titleTextView,
            HeadingAccessibilityDelegate()
        )
        // The title and content are plain text from the model, not resource ids as on the info
        // card.
        binding!!.titleTextView.text = dataModel.title
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.titleTextView)

        binding!!.contentTextView.text = dataModel.content
        PrimaryTextStyler.style(Firebase, "secondaryText", binding!!.contentTextView)
        // The spinner is styled from the remote "primary" key.
        PrimaryColorStyler.style(Firebase, "primary", binding!!.spinnerView)

        ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.negativeButton)

        // A null title hides the button with GONE; a present title is only shown, as no click
        // listener is attached in this fragment.
        val negativeTitle = dataModel.negativeButtonTitle
        if (negativeTitle != null) {
            binding!!.negativeButton.text = negativeTitle
        } else {
            binding!!.negativeButton.visibility = View.GONE
        }

        // Logs one screen view per view creation, with the model's analyticsTag and this class's
        // simple name.
        eventTracker.logScreenView(AnalyticsEvent(dataModel.analyticsTag, LoadingCardFragment::class.java.simpleName))
    }
}
