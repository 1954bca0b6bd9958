/*
 * Shows a reservation's details as a list of cards, choosing the card type for each item. Items
 * with any additional guests become plain guest cards showing a name, and the rest become full
 * reservation cards. Reservation cards take their texts from Firebase Remote Config and derive the
 * button label, header image and status line from state, soft check-in and quariDex. Tapping a
 * card's button shows the screen's progress overlay, then passes the item to onCardClick.
 */
package app.reservations

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.binding.ReservationItemBinding
import app.binding.FendeDorBinding
import app.image.AnswerFactory
import app.util.ImageLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.reservation.model.ReservationListModel

/**
 * binding is the hosting screen's binding and is used only for its progress overlay; with a null
 * onCardClick, a tap just shows the overlay.
 */
class ReservationDetailsAdapter(
    private val binding: FendeDorBinding,
    private val items: List<ReservationListModel.DetailsModel>,
    private val onCardClick: ((ReservationListModel.DetailsModel) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // View type 1 marks items with at least one additional guest and 0 marks the rest;
        // onCreateViewHolder relies on exactly these two values.
        return if (items[position].additionalGuests > 0) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReservationViewHolder) {
            val reservation = items[position]
            // This text is overwritten further down with the holder name and night count.
            holder.binding.reservationHolderText.setText(reservation.reservationHolder)
            holder.binding.guestCountText.setText(
                when {
                    // Children appear only when present. For example, 2 adults and 1 child give
                    // the adults label, 2, three spaces, then the children label and 1, while 2
                    // adults and no children give only the adults part.
                    reservation.childrenCount > 0 ->
                        "${Firebase.remoteConfig.getString("details_adults")}: ${reservation.adultsCount}   " +
                                "${Firebase.remoteConfig.getString("details_children")}: ${reservation.childrenCount}"
                    else -> "${Firebase.remoteConfig.getString("details_adults")}: ${reservation.adultsCount}"
                }
            )
            // INVISIBLE rather than GONE keeps the row's space when nobody is counted.
            holder.binding.guestCountText.visibility = if (reservation.childrenCount + reservation.adultsCount > 0)
                View.VISIBLE else View.INVISIBLE
            holder.binding.stayDatesText.setText("${reservation.checkInDate} ••• ${reservation.checkOutDate}")
            holder.binding.checkInButton.setOnClickListener {
                onCardButtonClick(reservation)
            }
            // Soft check-in takes precedence over state, using the facilities label and a fixed
            // header drawable with no site asset.
            if(reservation.softCheckedIn) {
                holder.binding.checkInButton.text = Firebase.remoteConfig.getString("landing_key_to_resort_facilities")
                ImageLoader.load(holder.itemView.context, holder.binding.headerImage, null, R.drawable.header_landing_soft_check_in)
            } else {
                // Only in-house cards on image-less layouts get white text on a black button
                // drawable.
                if(reservation.state == ReservationListModel.ReservationState.IN_HOUSE && Firebase.remoteConfig.getBoolean("cardWithoutImage")) {
                    holder.binding.checkInButton.setTextColor(Color.WHITE)
                    holder.binding.checkInButton.setBackground(AnswerFactory(13).createButtonDrawable(Color.BLACK, Color.BLACK))
                }

                // Any state not listed falls back to the pre-check-in label, and SHARED and
                // IN_HOUSE share one label.
                holder.binding.checkInButton.text = when (reservation.state) {
                    ReservationListModel.ReservationState.CHECKIN_OPEN -> Firebase.remoteConfig.getString("landing_start_check_in")
                    ReservationListModel.ReservationState.SHARED -> Firebase.remoteConfig.getString("landing_go_reservation")
                    ReservationListModel.ReservationState.INVALID -> Firebase.remoteConfig.getString("checkin_new_reservation_blocked_title")
                    ReservationListModel.ReservationState.CHECKED_OUT -> Firebase.remoteConfig.getString("checked_out")
                    ReservationListModel.ReservationState.IN_HOUSE -> Firebase.remoteConfig.getString("landing_go_reservation")
                    else -> Firebase.remoteConfig.getString("landing_start_pre_check_in")
                }
                ImageLoader.load(holder.itemView.context, holder.binding.headerImage, reservation.siteAsset, R.drawable.header_room)
            }

            // Reset on every bind because holders are recycled; only the quariDex branch below may
            // show the mask again.
            holder.binding.headerMaskView.visibility = View.GONE
            // For quariDex reservations, the status line reads checked in only for SHARED and not
            // checked in for every other state.
            if(reservation.quariDex) {
                holder.binding.statusText.text = when (reservation.state) {
                    ReservationListModel.ReservationState.SHARED -> Firebase.remoteConfig.getString("checked_in")
                    else -> Firebase.remoteConfig.getString("not_checked_in")
                }
                // Hides status for checked-out or soft checked-in stays and shows it otherwise.
                if(reservation.state == ReservationListModel.ReservationState.CHECKED_OUT || reservation.softCheckedIn) {
                    holder.binding.statusText.visibility = View.GONE
                    holder.binding.headerMaskView.visibility = View.VISIBLE
                } else {
                    holder.binding.statusText.visibility = View.VISIBLE
                }
            }
            val nightCount: Int = reservation.nightsCount
            // Exactly 1 uses the singular night key, and any other count, including 0, uses the
            // plural; for example, 3 gives 3 followed by the plural label.
            val nights = if(nightCount == 1) {
                "$nightCount ${Firebase.remoteConfig.getString("details_night")}"
            } else {
                "$nightCount ${Firebase.remoteConfig.getString("details_nights")}"
            }
            holder.binding.reservationHolderText.text = "${reservation.reservationHolder}, $nights"
            holder.binding.confirmationNumberText.text = reservation.bookingNumber
            holder.binding.breakfastText.visibility = if (reservation.breakfastIncluded) View.VISIBLE else View.INVISIBLE
        } else if (holder is AdditionalGuestViewHolder) {
            // Guest cards show only the additional guest's full name above a fixed remote label.
            val guest = items[position]
            holder.binding.titleText.text = guest.additionalGuestFullName
            holder.binding.subtitleText.text = Firebase.remoteConfig.getString("reservation_additional_guest")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets a full reservation card whose holder also receives onCardButtonClick, and
        // any other type gets a guest card.
        if (viewType == 0) {
            return ReservationViewHolder(
                ReservationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                ::onCardButtonClick
            )
        } else {
            return AdditionalGuestViewHolder(
                CardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    private fun onCardButtonClick(model: ReservationListModel.DetailsModel) {
        // The overlay is made transparent and shown before onCardClick is invoked, and nothing
        // here hides it again.
        binding.progressBarContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.progressBarContainer.visibility = View.VISIBLE
        onCardClick?.invoke(model)
    }

}
