/*
 * Holds one reservation row's views and builds them from viewholder_reservation. inflate inflates
 * the layout, attaches it when asked, and passes the root and fifteen child lookups straight to
 * the constructor, which only stores them. No lookup is tested for null, so an id missing from the
 * layout leaves its field null and nothing fails until a caller uses that field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

/**
 * One stay on the reservation landing: header with its image, mask, status and overlays, then the
 * stay's texts and its check-in button.
 */
public final class ReservationItemBinding implements ViewBinding {
    public final CardView root;
    public final TextView breakfastText;
    public final Button checkInButton;
    public final TextView confirmationNumberText;
    public final TextView guestCountText;
    public final TextView guestsText;
    public final FrameLayout header;
    public final ImageView headerImage;
    /**
     * Declared as a plain View, so any view class with this id fits without a cast error.
     */
    public final View headerMaskView;
    public final TextView nightsText;
    /**
     * overlay and overlayTwo are separate TextViews found by separate ids, and nothing here sets
     * their text or visibility.
     */
    public final TextView overlay;
    public final TextView overlayTwo;
    public final TextView reservationHolderText;
    public final TextView roomText;
    public final TextView statusText;
    public final TextView stayDatesText;

    public ReservationItemBinding(CardView root, TextView breakfastText, Button checkInButton, TextView confirmationNumberText, TextView guestCountText, TextView guestsText, FrameLayout header, ImageView headerImage, View headerMaskView, TextView nightsText, TextView overlay, TextView overlayTwo, TextView reservationHolderText, TextView roomText, TextView statusText, TextView stayDatesText) {
        this.root = root;
        this.breakfastText = breakfastText;
        this.checkInButton = checkInButton;
        this.confirmationNumberText = confirmationNumberText;
        this.guestCountText = guestCountText;
        this.guestsText = guestsText;
        this.header = header;
        this.headerImage = headerImage;
        this.headerMaskView = headerMaskView;
        this.nightsText = nightsText;
        this.overlay = overlay;
        this.overlayTwo = overlayTwo;
        this.reservationHolderText = reservationHolderText;
        this.roomText = roomText;
        this.statusText = statusText;
        this.stayDatesText = stayDatesText;
    }

    /**
     * parent gives the root its layout params while attach stays false, and addView attaches the
     * view only when asked; with attachToParent true, parent must be non-null.
     */
    public static ReservationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.viewholder_reservation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each findViewById result is cast to its parameter's type through generic inference, so a
        // view of the wrong class throws ClassCastException here, while an absent view passes
        // through as null. The arguments must stay in constructor order, because swapping two
        // TextViews would still compile.
        return new ReservationItemBinding((CardView) view,
                view.findViewById(R.id.breakfastText),
                view.findViewById(R.id.checkInButton),
                view.findViewById(R.id.confirmationNumberText),
                view.findViewById(R.id.guestCountText),
                view.findViewById(R.id.guestsText),
                view.findViewById(R.id.header),
                view.findViewById(R.id.headerImage),
                view.findViewById(R.id.headerMaskView),
                view.findViewById(R.id.nightsText),
                view.findViewById(R.id.overlay),
                view.findViewById(R.id.overlayTwo),
                view.findViewById(R.id.reservationHolderText),
                view.findViewById(R.id.roomText),
                view.findViewById(R.id.statusText),
                view.findViewById(R.id.stayDatesText));
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
