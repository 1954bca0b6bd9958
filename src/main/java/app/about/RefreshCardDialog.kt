/*
 * Shows a non-cancellable, nearly full-height refresh card built from a RefreshCardDataModel
 * passed in the fragment arguments. onCreateView builds the binding, onStart fixes the window size
 * and blocks dismissal, and onViewCreated fills and styles the views and logs a screen view.
 * Tapping the continue button shows a spinner and calls onStart on the activity-shared coordinator
 * view model; the dialog dismisses itself only from that callback. The binding lives from
 * onCreateView to onDestroyView, and the callback checks it before touching views.
 */
package app.about

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ViewHelper
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.binding.RefreshCardBinding
import app.callbacks.AnalyticsEvent
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.ui.util.HeadingAccessibilityDelegate
import app.util.ImageLoader
import app.callbacks.fetchRemoteString
import chat.PrimaryColorStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.infocard.model.RefreshCardDataModel
import app.ui.ClickListenerWrapper
import styles.ButtonStyles
import styles.ButtonTextStyler
import styles.TextSizeApplier
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import styling.PrimaryTextStyler

class RefreshCardDialog : DialogFragment() {

	private var binding: RefreshCardBinding? = null
	private val eventBus by inject<AnalyticsTracker>()

	/**
	 * Obtained with sharedViewModel, so it is the instance scoped to the host activity, shared
	 * with other fragments of that activity.
	 */
	private val refreshViewModel by sharedViewModel<TellaNoCoordinatorViewModel>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_refresh_card, container, false).run {
		// Looks up a required child view, failing with its resource name when it is absent
		fun requireChild(id: Int): View = ViewBindings.findChildViewById(this, id)
			?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

		// The guideline and header image are looked up without requireChild, so they are null when
		// the layout does not contain them. The other views are mandatory.
		binding = RefreshCardBinding(
			root = this as ConstraintLayout,
			contentTextView = requireChild(R.id.contentTextView) as TextView,
			guideline50 = ViewBindings.findChildViewById(this, R.id.guideline50) as Guideline?,
			headerImageView = ViewBindings.findChildViewById(this, R.id.headerImageView) as ImageView?,
			positiveButton = requireChild(R.id.positiveButton) as Button,
			spinnerView = requireChild(R.id.spinnerView) as ProgressBar,
			titleTextView = requireChild(R.id.titleTextView) as TextView
		)
		return@run this
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onStart() {
		super.onStart()

		// Back presses and outside taps cannot close the dialog, so the continue button's
		// completion path is the only dismissal here.
		dialog?.setCancelable(false)
		dialog?.setCanceledOnTouchOutside(false)
		dialog?.window?.apply {
			// The host activity must be an AppCompatActivity, or this cast fails when the dialog
			// starts.
			val lifeCycleActivity = activity as AppCompatActivity
			// Full width with height reduced by 30 dp from the screen height, anchored to the top and
			// centred horizontally.
			setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewHelper.screenHeight(lifeCycleActivity) - ViewHelper.dpToPx(30).toInt()
			)
			setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Without the REFRESH_CARD_MODEL_KEY argument the method returns here, leaving the views
		// unfilled, the button without a listener and no screen view logged.
		val model = arguments?.getParcelable<RefreshCardDataModel>("REFRESH_CARD_MODEL_KEY") ?: return

		// The header view may be null when the layout has no headerImageView.
		ImageLoader.load(requireContext(), binding!!.headerImageView, model.siteAsset, model.imageResId)
		view.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
		binding!!.titleTextView.apply {
			ViewCompat.setAccessibilityDelegate(this, HeadingAccessibilityDelegate())
			setText(model.titleResId)
		}
		binding!!.contentTextView.setText(model.contentText)
		// The body text takes the secondaryText remote colour key, while the title is left
		// unstyled.
		PrimaryTextStyler.style(Firebase, "secondaryText", binding!!.contentTextView)
		PrimaryColorStyler.style(Firebase, "primary", binding!!.spinnerView)
		ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.positiveButton)
		binding!!.positiveButton.text = Firebase.fetchRemoteString("continue_action")
		binding!!.positiveButton.setTextColor(Color.parseColor("#FFFFFF"))
		TextSizeApplier.apply(13, binding!!.positiveButton)
		ButtonTextStyler.apply(binding!!.positiveButton)
		// Shows the spinner until the shared coordinator finishes starting, then dismisses. The
		// callback does nothing when it completes after the view is destroyed.
		binding!!.positiveButton.setOnClickListener(ClickListenerWrapper {
			binding!!.spinnerView.visibility = View.VISIBLE
			// The callback may arrive after onDestroyView. The binding null check below then skips
			// both the spinner change and dismiss().
			refreshViewModel.onStart {
				binding?.let {
					it.spinnerView.visibility = View.GONE
					dismiss()
				}
			}
		})

		// Logged once per view creation, tagged with the model's analyticsTag and this class's
		// simple name.
		eventBus.logScreenView(AnalyticsEvent(model.analyticsTag, RefreshCardDialog::class.java.simpleName))
	}
}
