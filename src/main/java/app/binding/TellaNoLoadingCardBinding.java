/*
 * Looks up and holds the views of a My Stay card shown while content loads: an image, a title, a
 * description and a progress bar. inflate loads the layout and passes its root to bind, which
 * checks each required child in order and builds the binding only when every one exists. The root
 * must be a CardView, and it fills both the private root and the public cardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * A My Stay loading card (layout viewholder_my_stay_loading_card); the card view is the root itself.
 */
public final class TellaNoLoadingCardBinding implements ViewBinding {
    private final CardView rootView;
    public final ImageView cardImageView;
    /**
     * This is the same object as the root, exposed as a public field.
     */
    public final CardView cardView;
    public final TextView descriptionTextView;
    /**
     * bind requires this view, so a layout without the progressBar id cannot be bound at all.
     */
    public final ProgressBar progressBar;
    public final TextView titleTextView;

    public TellaNoLoadingCardBinding(CardView rootView, ImageView cardImageView, CardView cardView, TextView descriptionTextView, ProgressBar progressBar, TextView titleTextView) {
        this.rootView = rootView;
        this.cardImageView = cardImageView;
        this.cardView = cardView;
        this.descriptionTextView = descriptionTextView;
        this.progressBar = progressBar;
        this.titleTextView = titleTextView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so no container layout params are built for the card root.
     */
    public static TellaNoLoadingCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TellaNoLoadingCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.viewholder_my_stay_loading_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks cardImageView, descriptionTextView, progressBar and titleTextView in that order. id
     * holds the id of the lookup in progress, so the exception after the block names the first
     * view that is absent.
     */
    public static TellaNoLoadingCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cardImageView;
            ImageView cardImageView = rootView.findViewById(id);
            if (cardImageView == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView descriptionTextView = rootView.findViewById(id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }
            // Reached only when all four views were found. A root that is not a CardView makes the
            // cast throw ClassCastException.
            return new TellaNoLoadingCardBinding((CardView) rootView, cardImageView, (CardView) rootView, descriptionTextView, progressBar, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
