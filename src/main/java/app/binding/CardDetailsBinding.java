/*
 * Typed view references for the card details layout, built in one step by inflate with no separate
 * bind. Every child is required except the card image. The card image is looked up without a check
 * and may be null, so callers must handle its absence.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * The details of a card or offer (layout fragment_card_details); rootLayout is the root itself,
 * cardImageView may be absent.
 */
public final class CardDetailsBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout rootLayout;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final Button offerAction;
    public final ImageView cardImageView;
    public final RecyclerView offerAmenities;

    public CardDetailsBinding(LinearLayout root, TextView titleTextView, TextView descriptionTextView,
                              Button offerAction, ImageView cardImageView, RecyclerView offerAmenities) {
        this.root = root;
        // rootLayout and root hold the same LinearLayout, so either name reaches it.
        this.rootLayout = root;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.offerAction = offerAction;
        this.cardImageView = cardImageView;
        this.offerAmenities = offerAmenities;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CardDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies the root's layout params here. Adding the view to it happens
        // below, and only on request.
        View view = inflater.inflate(R.layout.fragment_card_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Arguments must follow the constructor's parameter order. Any required view that is
        // missing throws NullPointerException naming its resource.
        return new CardDetailsBinding((LinearLayout) view, required(view, R.id.titleTextView),
                required(view, R.id.descriptionTextView), required(view, R.id.offerAction),
                ViewBindings.findChildViewById(view, R.id.cardImageView), required(view, R.id.offerAmenities));
    }

    /**
     * The generic type comes from the constructor parameter the result is passed to, so a view of
     * another type fails with ClassCastException at that call.
     */
    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
