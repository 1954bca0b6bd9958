/*
 * Shows one reservation's details and keeps them current while the view exists. onCreateView
 * inflates the layout and gathers every child view into a ReservationDetailsBinding. onViewCreated
 * then sets static label texts and colors by Remote Config key and observes two view model
 * streams. The reservation details stream fills the fields, the amenity list and the header image.
 * The loading stream shows or fades out the progress overlay. The nullable binding is the shared
 * state: it is set in onCreateView and cleared in onDestroyView, so observers must only touch it
 * while the view exists.
 */
package reservationdetails

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R


import org.koin.androidx.viewmodel.ext.android.viewModel

import styling.PrimaryTextStyler

import app.callbacks.fetchRemoteString
import app.ui.amenity.AmenityAdapter
import app.ui.util.observe
import app.util.ImageLoader
import androidx.recyclerview.widget.LinearLayoutManager

import chat.BackgroundStyler
import chat.PrimaryColorStyler

import app.reservationdetails.viewmodel.ReservationDetailsContract
import app.reservationdetails.viewmodel.ReservationDetailsViewModel

import app.binding.ReservationDetailsBinding

import app.ui.util.VisibilityAnimationListener

class ReservationDetailsFragment : Fragment() {

    /**
     * Resolved lazily through Koin as a ReservationDetailsViewModel, but typed as
     * ReservationDetailsContract, so the fragment can only call methods declared on that contract.
     */
    private val viewModel: ReservationDetailsContract by viewModel<ReservationDetailsViewModel>()

    /**
     * Non-null only from onCreateView until onDestroyView; the details observer reads it with ?.
     * and skips its work while it is null.
     */
    private var binding: ReservationDetailsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container is passed only so the XML root's layout params are resolved against it.
        val view = inflater.inflate(
            R.layout.fragment_reservation_details,
            container,
            false
        )

        // Looks up a child view, failing with the resource name of the missing view
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // The layout root must be a ConstraintLayout or this cast throws ClassCastException; the
        // same root is passed twice below, first as the binding root and again between
        // checkOutTitle and dateSection in argument order.
        val root = view as ConstraintLayout
        // Arguments are positional and must match the binding constructor's order; any ID missing
        // from the layout throws NullPointerException naming that resource, so renaming or
        // removing a view fails here at creation rather than later.
        binding = ReservationDetailsBinding(
            root,
            findRequiredView<RecyclerView>(R.id.amenitiesRecyclerView),
            findRequiredView<ConstraintLayout>(R.id.amenitiesSection),
            findRequiredView<TextView>(R.id.amenitiesTitleTextView),
            findRequiredView<TextView>(R.id.bookingNumberTextView),
            findRequiredView<ConstraintLayout>(R.id.checkInOutTimeSection),
            findRequiredView<TextView>(R.id.checkInTimeTextView),
            findRequiredView<TextView>(R.id.checkInTitle),
            findRequiredView<TextView>(R.id.checkOutTimeTextView),
            findRequiredView<TextView>(R.id.checkOutTitle),
            root,
            findRequiredView<ConstraintLayout>(R.id.dateSection),
            findRequiredView<Guideline>(R.id.guideline1),
            findRequiredView<ImageView>(R.id.headerImageView),
            findRequiredView<View>(R.id.headerMaskView),
            findRequiredView<TextView>(R.id.nameLabel),
            findRequiredView<TextView>(R.id.nameTextView),
            findRequiredView<ProgressBar>(R.id.progressBar),
            findRequiredView<FrameLayout>(R.id.progressBarContainer),
            findRequiredView<ConstraintLayout>(R.id.reservationInfoSection),
            findRequiredView<TextView>(R.id.reservationInfoTextView),
            findRequiredView<TextView>(R.id.roomDescriptionTextView),
            findRequiredView<ConstraintLayout>(R.id.roomInfoSection),
            findRequiredView<TextView>(R.id.roomInfoTitle),
            findRequiredView<TextView>(R.id.roomNumberTextView),
            findRequiredView<TextView>(R.id.stayLabel),
            findRequiredView<TextView>(R.id.stayingTextView),
            findRequiredView<ConstraintLayout>(R.id.userInfoSection)
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be garbage collected while the
        // fragment instance may live on in the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sends a tracking event named "ReservationDetailsFragment" on every resume, so each
        // return to the screen is counted again.
        viewModel.trackEvent(ReservationDetailsFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every static label text and color below is looked up through this object by a string
        // key.
        val firebase = Firebase
        // onViewCreated runs after onCreateView has returned, so binding is already set here; this
        // block styles the static views once, before any reservation data arrives.
        binding!!.run {
            BackgroundStyler.style(firebase, "background", contentContainer)
            PrimaryColorStyler.style(firebase, "primary", progressBar)

            stayLabel.text = firebase.fetchRemoteString("details_stay_period")
            PrimaryTextStyler.style(firebase, "primaryText", stayLabel)

            nameLabel.text = firebase.fetchRemoteString("details_name")
            PrimaryTextStyler.style(firebase, "primaryText", nameLabel)

            amenitiesTitleTextView.text = firebase.fetchRemoteString("details_amenities")
            PrimaryTextStyler.style(firebase, "primaryText", amenitiesTitleTextView)

            roomInfoTitle.text = firebase.fetchRemoteString("details_room_info")
            PrimaryTextStyler.style(firebase, "primaryText", roomInfoTitle)

            checkInTitle.text = firebase.fetchRemoteString("details_checkin_time")
            PrimaryTextStyler.style(firebase, "primaryText", checkInTitle)

            checkOutTitle.text = firebase.fetchRemoteString("details_checkout_time")
            PrimaryTextStyler.style(firebase, "primaryText", checkOutTitle)

            reservationInfoTextView.text = firebase.fetchRemoteString("details_reservation_info")
            PrimaryTextStyler.style(firebase, "primaryText", reservationInfoTextView)

            // Value fields take the "secondaryText" key, while their titles above take
            // "primaryText".
            PrimaryTextStyler.style(firebase, "secondaryText", bookingNumberTextView)
            PrimaryTextStyler.style(firebase, "secondaryText", nameTextView)
            PrimaryTextStyler.style(firebase, "secondaryText", stayingTextView)
            PrimaryTextStyler.style(firebase, "secondaryText", checkInTimeTextView)
            PrimaryTextStyler.style(firebase, "secondaryText", checkOutTimeTextView)
            PrimaryTextStyler.style(firebase, "secondaryText", roomDescriptionTextView)
            // Unlike the other fields, the room number reads the "primaryText" color straight from
            // Remote Config; Color.parseColor throws IllegalArgumentException if the stored string
            // is not a color such as "#RRGGBB".
            roomNumberTextView.setTextColor(
                ColorStateList.valueOf(Color.parseColor(firebase.remoteConfig.getString("primaryText")))
            )
        }
        // Each emission rewrites every field below, so a later value fully replaces the earlier
        // one; binding?.run skips the update if the view is already gone.
        viewModel.getReservationDetails().observe(viewLifecycleOwner) { details ->
            binding?.run {
                ImageLoader.load(requireContext(), headerImageView, details.siteAsset, R.drawable.header_checked_in)
                nameTextView.text = details.userName
                // Joins both dates with a spaced en dash, e.g. check-in "A" and check-out "B" give
                // "A – B".
                stayingTextView.text = "${details.checkInDate} – ${details.checkOutDate}"
                checkInTimeTextView.text = details.checkInTime
                checkOutTimeTextView.text = details.checkOutTime
                // The room number is known once the guest is checked in.
                roomNumberTextView.text = details.roomNumber?.let { "${firebase.fetchRemoteString("details_room_number")} $it" }
                roomNumberTextView.visibility = if (details.roomNumber != null) View.VISIBLE else View.GONE
                // Drops whichever of title and description is null and puts the rest on separate
                // lines: both give "title\ndescription", one gives just that value, and none gives
                // an empty string.
                roomDescriptionTextView.text = listOfNotNull(details.roomTitle, details.roomDescription).joinToString("\n")
                bookingNumberTextView.text = details.bookingNumber
                // A null or empty amenity list hides the whole section; the adapter still receives
                // a non-null list through orEmpty.
                amenitiesSection.visibility = if (details.amenities.isNullOrEmpty()) View.GONE else View.VISIBLE
                // A new layout manager and adapter are created on each emission, replacing the
                // previous list rather than updating it.
                amenitiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                amenitiesRecyclerView.adapter = AmenityAdapter(details.amenities.orEmpty())
            }
        }

        // True shows the overlay at once; false fades it out only when it is showing, so a false
        // arriving while the overlay is hidden does nothing.
        viewLifecycleOwner.observe(viewModel.isLoading()) { loading ->
            if (loading) {
                binding!!.progressBarContainer.visibility = View.VISIBLE
            } else {
                val context = getContext()
                val progressBarContainer: View? = binding!!.progressBarContainer
                val startOffset: Long? = 100L
                // getContext() returns null once the fragment is detached; then, or when the
                // container is not visible, no animation runs and the container keeps its current
                // visibility.
                if (context != null && progressBarContainer != null &&
                    progressBarContainer.visibility == View.VISIBLE
                ) {
                    // The fade_out animation begins 100 ms after it is started.
                    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                    if (startOffset != null) {
                        animation.startOffset = startOffset
                    }
                    progressBarContainer.startAnimation(animation)
                    // The listener is set right after startAnimation, but the animation only
                    // begins on a later frame, so its callbacks still reach this listener.
                    animation.setAnimationListener(VisibilityAnimationListener(null, progressBarContainer, 8))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
