/*
 * Looks up and holds the image, title and description of one My Stay info card, so a view holder
 * can fill them. inflate loads the layout and hands its root to bind. bind checks four required
 * children in order and builds the binding only when all are present. The root must be a CardView
 * and serves as both the private root and the public cardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * A My Stay info card (layout viewholder_my_stay_info_card); the card view is the root itself.
 */
public final class TellaNoInfoCardBinding implements ViewBinding {
    private final CardView rootView;
    public final ImageView cardImage;
    /**
     * This is the same object as the root, exposed publicly.
     */
    public final CardView cardView;
    /**
     * Holds the view with id descriptionTextView. title holds titleTextView, and cardImage holds
     * cardImageView.
     */
    public final TextView subtitle;
    public final Guideline guideline;
    public final TextView title;

    public TellaNoInfoCardBinding(CardView rootView, ImageView cardImage, CardView cardView, TextView subtitle, Guideline guideline, TextView title) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.cardView = cardView;
        this.subtitle = subtitle;
        this.guideline = guideline;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static TellaNoInfoCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TellaNoInfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.viewholder_my_stay_info_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires cardImageView, descriptionTextView, guideline and titleTextView, checked in that
     * order. The first one missing is named in a NullPointerException, and id keeps the value of
     * the failed lookup for that message.
     */
    public static TellaNoInfoCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cardImageView;
            ImageView cardImage = rootView.findViewById(id);
            if (cardImage == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            // Reached only when all four lookups succeeded. The cast throws ClassCastException if
            // the root is not a CardView.
            return new TellaNoInfoCardBinding((CardView) rootView, cardImage, (CardView) rootView, subtitle, guideline, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
