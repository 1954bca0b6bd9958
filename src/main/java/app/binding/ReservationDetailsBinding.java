/*
 * Holds references to every view of the reservation details page as public final fields. The
 * constructor is the only way to build an instance and assigns each argument to the field of the
 * same position, with no lookup or null check, so the caller decides which view each field gets.
 * getRoot returns the root argument, and nothing here inflates or attaches a layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The reservation details (R.layout.fragment_reservation_details), its views in id order; the root is also the
 * content container. ReservationDetailsFragment looks the views up.
 */
public final class ReservationDetailsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * A RecyclerView shows nothing until an adapter and a layout manager are set on it, and this
     * class sets neither.
     */
    public final RecyclerView amenitiesRecyclerView;
    public final ConstraintLayout amenitiesSection;
    public final TextView amenitiesTitleTextView;
    public final TextView bookingNumberTextView;
    public final ConstraintLayout checkInOutTimeSection;
    public final TextView checkInTimeTextView;
    public final TextView checkInTitle;
    public final TextView checkOutTimeTextView;
    public final TextView checkOutTitle;
    /**
     * Nothing here ties this field to root, so a caller that wants them to be one view must pass
     * the same layout for both parameters.
     */
    public final ConstraintLayout contentContainer;
    public final ConstraintLayout dateSection;
    /**
     * A Guideline draws nothing and only positions views of its ConstraintLayout, so holding it
     * lets that position be changed from code.
     */
    public final Guideline guideline1;
    public final ImageView headerImageView;
    /**
     * Typed only as View, so no text or image methods can be called on it without a cast.
     */
    public final View headerMaskView;
    public final TextView nameLabel;
    public final TextView nameTextView;
    public final ProgressBar progressBar;
    /**
     * The bar and this FrameLayout are separate fields, so changing the visibility of one doesn't
     * change the visibility value stored on the other.
     */
    public final FrameLayout progressBarContainer;
    public final ConstraintLayout reservationInfoSection;
    public final TextView reservationInfoTextView;
    public final TextView roomDescriptionTextView;
    public final ConstraintLayout roomInfoSection;
    public final TextView roomInfoTitle;
    public final TextView roomNumberTextView;
    public final TextView stayLabel;
    public final TextView stayingTextView;
    public final ConstraintLayout userInfoSection;

    /**
     * After root, the parameters follow the fields in name order. A new view's parameter must go
     * in the same place in both the signature and the calls, because many neighbouring parameters
     * share the TextView type and a shifted argument would still compile.
     */
    public ReservationDetailsBinding(ConstraintLayout root, RecyclerView amenitiesRecyclerView, ConstraintLayout amenitiesSection, TextView
            amenitiesTitleTextView, TextView bookingNumberTextView, ConstraintLayout checkInOutTimeSection, TextView
            checkInTimeTextView, TextView checkInTitle, TextView checkOutTimeTextView, TextView checkOutTitle,
            ConstraintLayout contentContainer, ConstraintLayout dateSection, Guideline guideline1, ImageView
            headerImageView, View headerMaskView, TextView nameLabel, TextView nameTextView, ProgressBar progressBar,
            FrameLayout progressBarContainer, ConstraintLayout reservationInfoSection, TextView reservationInfoTextView,
            TextView roomDescriptionTextView, ConstraintLayout roomInfoSection, TextView roomInfoTitle, TextView
            roomNumberTextView, TextView stayLabel, TextView stayingTextView, ConstraintLayout userInfoSection) {
        this.root = root;
        this.amenitiesRecyclerView = amenitiesRecyclerView;
        this.amenitiesSection = amenitiesSection;
        this.amenitiesTitleTextView = amenitiesTitleTextView;
        this.bookingNumberTextView = bookingNumberTextView;
        this.checkInOutTimeSection = checkInOutTimeSection;
        this.checkInTimeTextView = checkInTimeTextView;
        this.checkInTitle = checkInTitle;
        this.checkOutTimeTextView = checkOutTimeTextView;
        this.checkOutTitle = checkOutTitle;
        this.contentContainer = contentContainer;
        this.dateSection = dateSection;
        this.guideline1 = guideline1;
        this.headerImageView = headerImageView;
        this.headerMaskView = headerMaskView;
        this.nameLabel = nameLabel;
        this.nameTextView = nameTextView;
        this.progressBar = progressBar;
        this.progressBarContainer = progressBarContainer;
        this.reservationInfoSection = reservationInfoSection;
        this.reservationInfoTextView = reservationInfoTextView;
        this.roomDescriptionTextView = roomDescriptionTextView;
        this.roomInfoSection = roomInfoSection;
        this.roomInfoTitle = roomInfoTitle;
        this.roomNumberTextView = roomNumberTextView;
        this.stayLabel = stayLabel;
        this.stayingTextView = stayingTextView;
        this.userInfoSection = userInfoSection;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
