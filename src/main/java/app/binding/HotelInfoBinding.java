/*
 * Holds one hotel row's views and builds them from viewholder_hotel_info. inflate inflates the
 * layout, attaches it if asked, and then bind finds the four required children by id and passes
 * them, with the root, to the constructor. The root CardView is stored twice, as rootView and as
 * card, so both fields refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of one hotel in the hotel list (layout viewholder_hotel_info); the card is the root itself.
 */
public final class HotelInfoBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView addressTextView;
    public final ImageView cardImageView;
    /**
     * Always the same object as the root, because bind passes the cast rootView for both
     * parameters.
     */
    public final CardView card;
    public final TextView hotelNameTextView;
    public final ImageView iconNext;

    public HotelInfoBinding(CardView rootView, TextView addressTextView, ImageView cardImageView, CardView card, TextView hotelNameTextView, ImageView iconNext) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.cardImageView = cardImageView;
        this.card = card;
        this.hotelNameTextView = hotelNameTextView;
        this.iconNext = iconNext;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root layout_ attributes are not applied until the
     * view is added to a parent.
     */
    public static HotelInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HotelInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.viewholder_hotel_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HotelInfoBinding bind(View rootView) {
        int id;
        // Each step stores the id it is about to look up before searching, so a break leaves id
        // naming the first absent view, and the code after the block turns that id into the
        // message.
        missingId: {
            id = R.id.addressTextView;
            TextView addressTextView = rootView.findViewById(id);
            if (addressTextView == null) {
                break missingId;
            }
            id = R.id.cardImageView;
            ImageView cardImageView = rootView.findViewById(id);
            if (cardImageView == null) {
                break missingId;
            }
            id = R.id.hotelNameTextView;
            TextView hotelNameTextView = rootView.findViewById(id);
            if (hotelNameTextView == null) {
                break missingId;
            }
            id = R.id.iconNext;
            ImageView iconNext = rootView.findViewById(id);
            if (iconNext == null) {
                break missingId;
            }
            return new HotelInfoBinding((CardView) rootView, addressTextView, cardImageView, (CardView) rootView, hotelNameTextView, iconNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
