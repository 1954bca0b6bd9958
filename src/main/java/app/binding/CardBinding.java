package app.binding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * The CardView itself serves as the root; title and subtitle are stored beside it.
 */
public final class CardBinding implements ViewBinding {
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;

    public CardBinding(CardView cardView, TextView titleText, TextView subtitleText) {
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public CardView getRoot() {
        return cardView;
    }
}
