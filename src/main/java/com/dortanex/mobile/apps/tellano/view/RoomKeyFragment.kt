/*
 * Shows a room key screen whose colours, texts and accessibility labels come from Firebase Remote
 * Config, and mirrors the view model's observable streams into the bound views. While its view
 * exists, the fragment is registered with the process lifecycle, so app stop and start stop or
 * resume unlocking through the view model; onPause pauses unlocking separately. Each onResume
 * restyles the toolbar, logs whether location permission is granted and, when it is not, requests
 * it with the onRequestPermission callback. That callback checks the GPS provider and either runs
 * a dialog action or shows a non-cancelable dialog. Every observer is registered with
 * viewLifecycleOwner and reads the binding, which exists only between onCreateView and
 * onDestroyView.
 */
package com.dortanex.mobile.apps.tellano.view

import dialogs.ActionClickListener
import app.infocard.InfoCardActivity
import app.ui.PivotCircleDrawable
import app.ui.RoundRectBorderDrawable
import androidx.core.view.ViewCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.widget.ViewHelper
import app.ui.util.observe
import app.util.ImageLoader
import tint.ImageTintStyler
import chat.PrimaryColorStyler
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R

import app.ui.util.HeadingAccessibilityDelegate
import app.binding.RoomKeyBinding
import app.about.LocationPermissionFragment
import app.about.StartUnlockAnimationAction
import app.tellano.viewmodel.RoomKeyContract
import app.tellano.viewmodel.RoomKeyViewModel
import app.ui.ClickListenerWrapper
import app.ui.RoundOutlineProvider

class RoomKeyFragment : LocationPermissionFragment(), LifecycleObserver {

    // Theme background colour read from remote config on creation
    private val background = Firebase.remoteConfig.getString("background")

    /**
     * Set in onCreateView and cleared in onDestroyView; the many binding!! accesses below assume
     * they run only between those two calls.
     */
    internal var binding: RoomKeyBinding? = null

    /**
     * Callers see only the RoomKeyContract interface, while Koin supplies the RoomKeyViewModel
     * instance.
     */
    internal val viewModel: RoomKeyContract by viewModel<RoomKeyViewModel>()
    private var vibrator: Vibrator? = null
    private var heading: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Registered on every view creation and removed in onDestroyView, so the process lifecycle
        // does not hold a reference to this fragment after its view is gone.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Stays null when there is no context or the service is not a Vibrator, and the success
        // vibration is then skipped through the safe call.
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // Inflates without attaching to the container, then binds the generated binding to the
        // inflated root before it is returned.
        return inflater.inflate(R.layout.fragment_room_key, container, false).also {
            binding = RoomKeyBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        // Removing the observer here pairs with the addObserver call in onCreateView, so each
        // created view adds exactly one registration.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroyView()
        binding = null
    }


    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // The visibility hint is passed so the view model can tell whether this page was on
        // screen; only then is the host asked to reset its tab.
        viewModel.stopUnlocking(userVisibleHint)
        if (userVisibleHint)
            host?.resetToTellaNoTab()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Resuming needs both the visibility flag and the current permission state; the view model
        // decides whether both allow unlocking again.
        viewModel.resumeUnlockIfReady(userVisibleHint, hasLocationPermission())
    }

    override fun onPause() {
        // Runs on every fragment pause, even while the app process stays in the foreground.
        viewModel.pauseUnlocking()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Heading is null until reservationState has emitted once, so the first resume may style
        // the toolbar without a title.
        applyToolbarStyle(
            Firebase.remoteConfig.getString("background"), "#000000", heading, false
        )

        val hasPermission = hasLocationPermission()
        viewModel.logRoomKeyAction("RoomKeyFragment", hasPermission)
        // The callback runs only after the permission request with the remote-config title and
        // description; with permission already granted nothing is requested.
        if (!hasPermission)
            requestLocationPermission(
                Firebase.remoteConfig.getString("dialog_need_location_permission_enabled_title"),
                Firebase.remoteConfig.getString("dialog_need_location_permission_enabled_description")
            ) {
                onRequestPermission()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests the header asset before the headerAsset observer below is attached; the loaded
        // asset reaches the key icon through that stream.
        viewModel.loadMobileKeyHeader()
        binding!!.let { binding ->
            binding.progressBar.contentDescription =
                Firebase.remoteConfig.getString("please_wait")
            PrimaryColorStyler.style(Firebase, "primary", binding.progressBar)
            ViewCompat
                .setAccessibilityDelegate(
                    binding.keyInstruction,
                    HeadingAccessibilityDelegate()
                )
            binding.unlockSuccessIndicator.contentDescription =
                Firebase.remoteConfig.getString("unlock_door_success_accessibility")
            ImageTintStyler.styleWithRemoteColor(Firebase, "primary", binding.unlockSuccessIndicator)
            // Color.parseColor throws IllegalArgumentException if the remote "primary" value is
            // not a valid colour string, and the same holds for every parseColor call here.
            binding.unlockSuccessIndicator.background = PivotCircleDrawable(
                binding.unlockSuccessIndicator,
                Color.parseColor(Firebase.remoteConfig.getString("primary")),
                Color.parseColor("#FFFFFF")
            )

            binding.hotelCardImageView.contentDescription =
                Firebase.remoteConfig.getString("room_key_accessibility")

            binding.keyInstruction.text =
                Firebase.remoteConfig.getString("room_key_info_description")

            binding.keyInstruction.setTextColor(
                Color.parseColor(
                    Firebase.remoteConfig.getString("secondaryText")
                )
            )

            ImageTintStyler.styleWithRemoteColor(Firebase, "secondaryText", binding.vendorIcon)

            binding.keyInstruction.gravity = Gravity.START
            binding.shareKey.setTextColor(Color.parseColor("#FFFFFF"))
            binding.shareKey.background = RoundRectBorderDrawable(
                Color.parseColor(Firebase.remoteConfig.getString("primary")),
                Color.parseColor(Firebase.remoteConfig.getString("primary")),
                13
            )
            binding.shareKey.outlineProvider = RoundOutlineProvider()

            binding.shareKey.text = Firebase.remoteConfig.getString("share_key_action")
            binding.shareKey.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
            binding.roomKeyLabel.setTextColor(
                ColorStateList.valueOf(
                    Color.parseColor(Firebase.remoteConfig.getString("primaryText"))
                )
            )
        }

        // Each deeplink is sent as plain text through ACTION_SEND; resolveActivity checks that
        // some app can receive it before the chooser opens, otherwise a short Snackbar is shown on
        // the activity content view.
        viewLifecycleOwner.observe(viewModel.deeplinkEvent) { deeplink ->
            with(requireActivity() as AppCompatActivity) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, deeplink)
                    type = "text/plain"
                }

                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(
                        Intent.createChooser(
                            sendIntent,
                            "Select application to share the key"
                        )
                    )
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Sharing application not found.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // The hosting activity must be an InfoCardActivity, because the cast throws for any other
        // activity type.
        viewLifecycleOwner.observe(viewModel.infoCardEvent) { infoCard ->
            (activity as InfoCardActivity).showInfoCard(infoCard)
        }

        viewLifecycleOwner.observe(viewModel.headerAsset) {
            ImageLoader.load(
                requireContext(), binding!!.keyIconImageView, it, R.drawable.mobile_key
            )
        }

        viewLifecycleOwner.observe(viewModel.reservationState) {
            // Soft check-in wins, and its remote text has literal backslash-n pairs turned into
            // real newlines; otherwise a keyTitle such as "  " counts as blank and falls through
            // to title.
            heading = when {
                it.softCheckIn -> {
                    Firebase.remoteConfig.getString("soft_checkin_common_key_heading")
                        .replace("\\n", "\n")
                }
                it.keyTitle.isNotBlank() -> {
                    it.keyTitle
                }
                else -> it.title
            }

            // Only the visible page restyles the toolbar, so an off-screen page does not overwrite
            // another page's heading.
            if (userVisibleHint) {
                applyToolbarStyle(
                    Firebase.remoteConfig.getString("background"), "#000000", heading, false
                )
            }
            binding!!.hotelCardImageView.alpha = it.cardAlpha
            binding!!.hotelCardImageView.setCardBackgroundColor(it.cardBackgroundColorId)
            binding!!.root.setBackgroundColor(it.backgroundColor)
            binding!!.keyInstruction.text = it.hint
            binding!!.shareKey.isVisible = it.sharePossible
            // The icon is hidden for one fixed activeReservationZuid value or when the state has
            // no icon, and shown in every other case.
            binding!!.vendorIcon.isVisible =
                when {
                    viewModel.activeReservationZuid == "2983956637da6c2033430c84deda1c20" -> {
                        false
                    }
                    it.vendorIcon == null -> {
                        false
                    }
                    else -> true
                }

            // Glide is bound to this fragment, so the load follows the fragment's lifecycle; a
            // null icon leaves the view's previous image in place.
            it.vendorIcon?.let { drawable ->
                Glide.with(this@RoomKeyFragment)
                    .load(drawable)
                    .into(binding!!.vendorIcon)
            }
        }

        viewLifecycleOwner.observe(viewModel.unlockResult) { success ->
            if (success) {
                // A success gives a 500 ms one-shot vibration at default amplitude before the
                // indicator animates.
                vibrator?.vibrate(
                    VibrationEffect.createOneShot(
                        500, VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                val shakeAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.shake)

                // Fades from fully opaque to transparent, starting 1000 ms after it begins and
                // lasting 1000 ms, so it ends two seconds after start; it is handed to
                // StartUnlockAnimationAction together with this fragment.
                val fadeAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                    startOffset = 1_000
                    duration = 1_000
                }
                binding!!.unlockSuccessIndicator.apply {
                    // Made visible before the shake starts, since the indicator must be visible
                    // for the animation to be seen.
                    visibility = View.VISIBLE
                    ViewHelper.startAnimation(
                        this, shakeAnimation, StartUnlockAnimationAction(
                            this@RoomKeyFragment, fadeAnimation
                        )
                    )
                }
            } else if (userVisibleHint) {
                // A failed unlock is acted on only for the visible page and only when the view
                // model reports that a manual unlock is required.
                if (viewModel.isManualUnlockRequired())
                    host?.resetToTellaNoTab()
            }
        }

        viewLifecycleOwner.observe(viewModel.shareInProgress) { inProgress ->
            binding!!.loaderGroup.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
        // Taps go through ClickListenerWrapper before shareReservation is called; share progress
        // comes back through shareInProgress, which toggles loaderGroup.
        binding!!.shareKey.setOnClickListener(ClickListenerWrapper {
            viewModel.shareReservation()
        })

        binding!!.keyInstruction.setOnClickListener(ClickListenerWrapper {
            viewModel.showKeyTutorial(RoomKeyDestroyAction(this@RoomKeyFragment))
        })
    }

    /**
     * Defined as a property lambda so that onResume can pass it as the permission callback;
     * isLocationEnabled stays false unless a context is available and GPS is reported enabled.
     */
    private val onRequestPermission: () -> Unit = {
        var isLocationEnabled = false

        val createDialog = BluetoothEnableDialogAction(this)
        val cancelAction = RoomKeyStopAction(this)
        if (context != null) {
            val locationManager: LocationManager? =
                context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

            if (locationManager == null) {
                throw NullPointerException("null cannot be cast to non-null type android.location.LocationManager")
            }
            isLocationEnabled = locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        }

        if (isLocationEnabled) {
            // With GPS enabled, the BluetoothEnableDialogAction created for this fragment is
            // invoked instead of showing the location dialog.
            createDialog.invoke()
        } else {
            // The builder calls inside also run before setMessage receives the converted text,
            // which is harmless because each call only sets a separate builder option.
            AlertDialog.Builder(context).apply {
                setMessage(
                    Firebase.remoteConfig.getString("dialog_location_permission_disabled_description")
                        .replace("\\n", "\n")
                        .also {
                            // The dialog cannot be dismissed by back or outside taps, so the user
                            // must choose one of the two buttons.
                            setCancelable(false)
                            setPositiveButton(
                                Firebase.remoteConfig.getString("ok_action").replace("\\n", "\n"),
                                ActionClickListener(this@RoomKeyFragment)
                            )
                            // Cancelling goes through RoomKeyStopAction, while the positive button
                            // wraps this fragment itself in an ActionClickListener.
                            setNegativeButton(
                                Firebase.remoteConfig.getString("cancel_action").replace("\\n", "\n"),
                                ActionClickListener(cancelAction)
                            )
                        }
                )
            }.create().show()
        }
    }
}
