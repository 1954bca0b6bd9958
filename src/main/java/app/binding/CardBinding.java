/*
 * Wraps the additional-guest card: inflate loads the layout, optionally adds it to parent, and
 * looks up the title and subtitle text views under the CardView root. The constructor takes views
 * that were already found, and getRoot returns the card.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

public final class CardBinding implements ViewBinding {
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;

    public CardBinding(CardView cardView, TextView titleText, TextView subtitleText) {
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * A card of one additional guest of a stay.
     */
    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.viewholder_additional_guest, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // findViewById returns null for an absent id, so titleText or subtitleText can be null
        // here. The root must be a CardView, or the cast throws ClassCastException.
        return new CardBinding((CardView) view, view.findViewById(R.id.titleText), view.findViewById(R.id.subtitleText));
    }

    @Override
    public CardView getRoot() {
        return cardView;
    }
}
