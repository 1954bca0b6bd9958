/*
 * Looks up and holds the views of one button card in the My Stay list, so a view holder can set
 * its image and wire its buttons. inflate loads the layout and passes its root to bind, which
 * checks the required children in order and builds the binding only if all of them exist. The root
 * must be a CardView, and it fills both the private root and the public cardView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * A My Stay button card (layout viewholder_my_stay_button_card); the card view is the root itself.
 */
public final class TellaNoButtonCardBinding implements ViewBinding {
    private final CardView rootView;
    public final Button button;
    /**
     * Holds the view whose id is buttonAction, not a view with a label id. Both this field and
     * button are Buttons.
     */
    public final Button label;
    public final ConstraintLayout cardContainer;
    public final ImageView image;
    /**
     * This is the same object as the root, exposed as a public field.
     */
    public final CardView cardView;
    /**
     * A Guideline only positions other views inside the ConstraintLayout. bind still requires it,
     * so removing it from the layout makes binding fail.
     */
    public final Guideline guideline;

    public TellaNoButtonCardBinding(CardView rootView, Button button, Button label, ConstraintLayout cardContainer, ImageView image, CardView cardView, Guideline guideline) {
        this.rootView = rootView;
        this.button = button;
        this.label = label;
        this.cardContainer = cardContainer;
        this.image = image;
        this.cardView = cardView;
        this.guideline = guideline;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static TellaNoButtonCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TellaNoButtonCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.viewholder_my_stay_button_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks for button, buttonAction, cardContainer, cardImageView and guideline in that order. id
     * tracks the current lookup, so the exception after the block names the first one that is
     * missing.
     */
    public static TellaNoButtonCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }
            id = R.id.buttonAction;
            Button label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            id = R.id.cardContainer;
            ConstraintLayout cardContainer = rootView.findViewById(id);
            if (cardContainer == null) {
                break missingId;
            }
            id = R.id.cardImageView;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the inflated root is not a CardView.
            return new TellaNoButtonCardBinding((CardView) rootView, button, label, cardContainer, image, (CardView) rootView, guideline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
