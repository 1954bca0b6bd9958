/*
 * Shows a find-reservation screen whose colours, texts and button style come from Firebase Remote
 * Config, and which reacts to LiveData streams from the view model. Some streams hide the progress
 * bar and hand off: they open a reservation through the coordinator, show an info card, or put
 * GuestInfoFragment in the container with a button label. Tapping the action button shows the
 * progress bar and asks the view model to navigate, and the bar stays until one of those streams
 * fires. Progress-bar state, button text, unfilled field titles and the container's height are
 * written in onSaveInstanceState and read back at the start of onCreate.
 */
package com.dortanex.mobile.apps.findreservation.coordinator

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.infocard.InfoCardActivity
import app.binding.ScrollFormBinding
import findreservation.FindReservationContract
import findreservation.FindReservationViewModel
import app.checkout.folio.GuestInfoFragment
import app.base.FragmentHost
import app.util.ImageLoader
import navigation.ReservationCoordinator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.viewmodel.GuestInfoViewModel

class FindReservationActivity : InfoCardActivity(), FragmentHost {

    /**
     * Replaced as a whole by setTitles and carried across recreation under the
     * MANDATORY_FIELDS_UNFILL key.
     */
    private var mandatoryFieldsUnfilled: ArrayList<String> = ArrayList()
    /**
     * Mirrors the progress bar's visibility so it can be restored after recreation.
     */
    private var progressBarVisible: Boolean = false
    private val reservationFinder: ReservationCoordinator by inject()
    private val viewModel: FindReservationContract by viewModel<FindReservationViewModel>()
    lateinit var binding: ScrollFormBinding

    /**
     * The cast throws ClassCastException if the view model instance does not implement
     * GuestInfoViewModel.
     */
    override fun getRouter(): GuestInfoViewModel = viewModel as GuestInfoViewModel

    /**
     * Label of the action button; a blank value keeps the button hidden.
     */
    private var showButtonText: String = ""

    companion object {
        const val INITIAL_STEP = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no saved bundle (first launch) these give an empty list, a visible progress bar and
        // no button.
        mandatoryFieldsUnfilled = savedInstanceState?.getStringArrayList("MANDATORY_FIELDS_UNFILL") ?: ArrayList()
        progressBarVisible = savedInstanceState?.getBoolean("PROGRESS_BAR_VISIBLE") ?: true
        showButtonText = savedInstanceState?.getString("SHOW_BUTTON") ?: ""
        viewModel.reloadHeaderImage()
        val remoteConfig = Firebase.remoteConfig
        // Color.parseColor throws IllegalArgumentException for malformed strings, so every remote
        // colour value must be a valid colour such as "#RRGGBB".
        window?.statusBarColor = Color.parseColor(remoteConfig.getString("topBarBackground"))
        remoteConfig.apply {
            binding.footerLayout.setBackgroundColor(Color.parseColor(getString("background")))
            // Turns literal backslash-n sequences in remote strings into real line breaks; the
            // same is done for the other remote texts below.
            binding.imageView?.contentDescription =
                getString("header_accessibility").replace("\\n", "\n")
            binding.progressBar.indeterminateTintList =
                ColorStateList.valueOf(Color.parseColor(getString("primary")))
            binding.progressBar.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            binding.actionButton.isAllCaps = getBoolean("uppercasedButtons")
            binding.actionButton.setTextColor(Color.parseColor("#FFFFFF"))
            binding.actionButton.textSize = 13f
            binding.actionButton.setTypeface(binding.actionButton.typeface, Typeface.BOLD)
            // Visibility follows the restored text, so a button shown before rotation comes back
            // with its label.
            binding.actionButton.visibility = if (showButtonText.isNotBlank()) View.VISIBLE else View.GONE
            binding.actionButton.text = showButtonText
            binding.closeButton
                .setImageTintList(ColorStateList.valueOf(Color.parseColor(getString("topBarItem"))))
            binding.labelText.apply {
                text = getString("find_reservation_heading").replace("\\n", "\n")
                setTextColor(Color.parseColor(getString("topBarItem")))
                setBackgroundColor(Color.parseColor(getString("topBarBackground")))
            }
        }
        viewModel.getReservationZuids().observe(this) {
            progressBarVisible = false
            binding.progressBar.visibility = View.GONE
            // Hides the progress bar first, then passes the emitted ids to the coordinator.
            reservationFinder.openReservation(this, it, false)
        }
        viewModel.getLoaderState().observe(this) {
            // Loader state is forwarded unchanged to the inherited showLoadingCard.
            showLoadingCard(it)
        }
        viewModel.getReservationDetails().observe(this) {
            progressBarVisible = false
            binding.progressBar.visibility = View.GONE
            showInfoCard(it)
        }

        // "Try again" only dismisses the dialog and leaves the form open, while "skip" finishes
        // the activity.
        viewModel.getInvalidPhoneEvent().observe(this) {
            val builder = AlertDialog.Builder(this)
            builder.apply {
                setTitle(remoteConfig.getString("phone_not_valid_title").replace("\\n", "\n"))
                setMessage(remoteConfig.getString("phone_not_valid_description").replace("\\n", "\n"))

                setNegativeButton(remoteConfig.getString("try_again_action").replace("\\n", "\n")) { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton(remoteConfig.getString("skip_action").replace("\\n", "\n")) { _, _ ->
                    finish()
                }
            }
            val dialog = builder.create()
            dialog.show()
        }
        viewModel.getReservationLive().observe(this) {
            progressBarVisible = false
            binding.progressBar.visibility = View.GONE
            // Uses replace rather than add, so repeated emissions swap the fragment instead of
            // stacking copies under the same tag.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, GuestInfoFragment(), GuestInfoFragment::class.java.simpleName).commit()
            binding.actionButton.visibility = View.VISIBLE
            // Stored in the field so onSaveInstanceState can keep the label across recreation.
            showButtonText = it.buttonText
            binding.actionButton.text = showButtonText
        }
        viewModel.getSiteAsset().observe(this) { siteAsset ->
            binding.imageView?.let {
                // The drawable is the fallback image, and the nullable imageView means layouts
                // without it skip loading.
                ImageLoader.load(this, it, siteAsset, R.drawable.header_find_reservation)
            }
        }

        // Once the container is measured, keep its height (or the saved one) as its minimum height
        binding.frameContainer.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A zero height means the container has not been laid out yet, so wait for a later
                // layout pass.
                if (binding.frameContainer.measuredHeight == 0) {
                    return
                }
                // Removing the listener makes the minimum height be applied only once per activity
                // instance.
                binding.frameContainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // getInt returns 0 when the key is missing. For example, a saved 640 gives a
                // minimum of 640 even if the container now measures 500, while 0 or no bundle uses
                // the current height.
                val height = savedInstanceState?.getInt("MIN_HEIGHT") ?: 0
                ConstraintSet().apply {
                    clone(binding.contentLayout)
                    constrainMinHeight(
                        binding.frameContainer.id,
                        if (height == 0) binding.frameContainer.height else height
                    )
                    applyTo(binding.contentLayout)
                }
            }
        })

        // On tablets the image's bottom is tied to topConstraint when headerWithoutImage is set,
        // otherwise to guideline_10. On phones it is always tied to guideline_40.
        observeLayout { isTablet ->
            binding.imageView?.let {
                if (isTablet) {
                    ConstraintSet().apply {
                        clone(binding.footerLayout)
                        connect(
                            it.id,
                            ConstraintSet.BOTTOM,
                            if (remoteConfig.getBoolean("headerWithoutImage")) R.id.topConstraint else R.id.guideline_10,
                            ConstraintSet.TOP,
                            0
                        )
                        applyTo(binding.footerLayout)
                    }
                } else {
                    ConstraintSet().apply {
                        clone(binding.footerLayout)
                        connect(it.id, ConstraintSet.BOTTOM, R.id.guideline_40, ConstraintSet.TOP, 0)
                        applyTo(binding.footerLayout)
                    }
                }
            }
        }

        binding.actionButton.apply {
            setOnClickListener {
                // The progress bar is shown before navigation starts and is hidden again by the
                // reservation, details or ids observers.
                progressBarVisible = true
                binding.progressBar.visibility = View.VISIBLE
                viewModel.navigateToReservation()
            }
        }
        binding.closeButton.apply {
            contentDescription = remoteConfig.getString("previous_step_accessibility")
                .replace("\\n", "\n")
            // Closing goes through the normal back handling, so any back-stack behaviour applies.
            setOnClickListener { this@FindReservationActivity.onBackPressed() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("MANDATORY_FIELDS_UNFILL", mandatoryFieldsUnfilled)
        // The measured container height is saved so the next instance can reuse it as the minimum
        // height.
        outState.putInt("MIN_HEIGHT", binding.frameContainer.height)
        outState.putString("SHOW_BUTTON", showButtonText)
        outState.putBoolean("PROGRESS_BAR_VISIBLE", progressBarVisible)
        super.onSaveInstanceState(outState)
    }

    override fun setTitles(titles: List<String>) {
        // Copies the list into a new ArrayList because putStringArrayList needs that type.
        mandatoryFieldsUnfilled = ArrayList<String>().apply { addAll(titles) }
    }

    override fun selectTab(index: Int) {
    }

    override fun onResume() {
        super.onResume()
    }
}
