/*
 * Shows the reservation landing screen and binds it to a view model shared with the host activity.
 * onCreateView inflates the layout and keeps its binding until onDestroyView. onViewCreated styles
 * the header, background, button and texts from Firebase Remote Config, then observes three view
 * model streams. Screen state fills the reservation list and may show the not-now button and back
 * navigation, progress state shows or hides the progress overlay, and info cards are passed to the
 * host activity.
 */
package app.reservations

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding.FendeDorBinding
import app.infocard.InfoCardActivity
import app.ui.ClickListenerWrapper
import app.util.ImageLoader
import chat.BackgroundStyler
import chat.PrimaryColorStyler
import app.ui.util.VisibilityAnimationListener
import app.ui.util.observe
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import styles.ButtonStyles
import fendedor.FendeDorContract
import fendedor.FendeDorViewModel

class FendeDorFragment : Fragment() {

    /**
     * sharedViewModel scopes the view model to the host activity, so its state outlives this
     * fragment and is shared with other fragments of that activity.
     */
    private val viewModel: FendeDorContract
            by sharedViewModel<FendeDorViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! below assumes it runs
     * while the view exists.
     */
    private var binding: FendeDorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val landingView = inflater.inflate(R.layout.fragment_reservation_landing, container, false)
        binding = FendeDorBinding.bind(landingView)
        return landingView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding!!.progressBarContainer.visibility = View.GONE
        // Each resume hides the progress overlay and passes this fragment's simple class name to
        // showError.
        viewModel.showError(FendeDorFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImageLoader.load(requireContext(), binding!!.headerImage, viewModel.siteAsset, R.drawable.header_find_reservation)


        // Set the background from Remote Config
        val firebaseRemoteConfig = Firebase
        BackgroundStyler.style(firebaseRemoteConfig, "background", binding!!.root)
        PrimaryColorStyler.style(firebaseRemoteConfig, "primary", binding!!.progressBar)

        // The button set from Remote Configs which will help in declining the check in procedure
        binding!!.notNowButton.text = firebaseRemoteConfig.remoteConfig.getString("landing_dont_checkin_now")
        ButtonStyles.apply(firebaseRemoteConfig, "uppercasedButtons", binding!!.notNowButton)

        // The title that will be displayed while the page is loading
        binding!!.titleTextView.text = firebaseRemoteConfig.remoteConfig.getString("loading_reservation_title")

        // The loading message that appears while the page is loading
        binding!!.contentTextView.text = firebaseRemoteConfig.remoteConfig.getString("please_wait")

        // Color.parseColor throws IllegalArgumentException unless the "primary" value is a color
        // string such as #RRGGBB or #AARRGGBB.
        binding!!.spinnerView.indeterminateTintList = ColorStateList.valueOf(
            Color.parseColor(firebaseRemoteConfig.remoteConfig.getString("primary"))
        )

        viewLifecycleOwner.observe(viewModel.screenState) { model ->
            binding!!.loadingInfo.visibility = View.GONE

            // When details is null the adapter becomes null and the list is emptied; null entries
            // are dropped before the adapter sees them.
            binding!!.reservationList.adapter = model.details?.let {
                ReservationDetailsAdapter(
                    binding!!,
                    it.filterNotNull(),
                    viewModel::openScreen
                )
            }
            // The button is only ever made visible here, never hidden, so once a refreshing state
            // arrives it stays shown.
            if (model.isRefreshing) {
                binding!!.notNowButton.visibility = View.VISIBLE
            }

            if (model.isEnabled) {
                (activity as? AppCompatActivity)?.let { appCompatActivity ->
                    appCompatActivity.supportActionBar?.let { PrimaryColorStyler.showBackNavigation(it) }?.let {
                        PrimaryColorStyler.applyTitle(
                            appCompatActivity,
                            firebaseRemoteConfig.remoteConfig.getString("topBarItem")
                        )
                    }
                }
            }

            /*Go Back button*/
            binding!!.notNowButton.setOnClickListener(ClickListenerWrapper {
                // The listener is set again on every screen state emission, replacing the earlier
                // one, so each click calls goBack once.
                viewModel.goBack()
            })
        }

        viewLifecycleOwner.observe(viewModel.progressState) { progressBar ->
            if (progressBar.isVisible) {
                // The background color comes from the progress state in both branches, before the
                // visibility changes.
                binding!!.progressBarContainer.setBackgroundColor(progressBar.backgroundColor)
                binding!!.progressBarContainer.visibility = View.VISIBLE
            } else {
                binding!!.progressBarContainer.setBackgroundColor(progressBar.backgroundColor)
                binding!!.progressBarContainer.visibility = View.GONE
                // Fade the container out if it is still shown
                val fragmentContext = context
                val progressContainer = binding!!.progressBarContainer
                if (fragmentContext != null && progressContainer.visibility == View.VISIBLE) {
                    val animation = AnimationUtils.loadAnimation(fragmentContext, R.anim.fade_out)
                    animation.startOffset = 300L
                    progressContainer.startAnimation(animation)
                    animation.setAnimationListener(VisibilityAnimationListener(null, progressContainer, View.GONE))
                }
            }
        }
        // The host activity must be an InfoCardActivity; the cast throws ClassCastException
        // otherwise.
        viewLifecycleOwner.observe(viewModel.infoCard) {
            (activity as InfoCardActivity).showInfoCard(it)
        }

    }
}
