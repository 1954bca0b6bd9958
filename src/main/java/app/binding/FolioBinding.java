/*
 * Typed view references for the folio layout. There is only bind, so the caller inflates the
 * layout and passes its root, which must be a ConstraintLayout. Eleven children are required and
 * found by id in a loop. headerImage is optional and is the only field that may be null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

/**
 * The folio step (R.layout.fragment_folio): the progress while the balance is calculated, then the
 * card with the items, the total and the actions.
 */
public final class FolioBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CardView card;
    public final ProgressBar progressBar;
    public final TextView progressBarLabel;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final TextView totalSumTextView;
    public final LinearLayout itemsContainer;
    /**
     * Null when the layout has no headerImage. After bind, every other field is non-null.
     */
    @Nullable
    public final ImageView headerImage;
    public final Button skipButton;
    public final Button moreDetailsButton;
    public final ImageView icon;
    public final Button nextButton;

    public FolioBinding(ConstraintLayout root, CardView card, ProgressBar progressBar, TextView progressBarLabel, TextView titleTextView,
                        TextView descriptionTextView, TextView totalSumTextView, LinearLayout itemsContainer, @Nullable ImageView headerImage,
                        Button skipButton, Button moreDetailsButton, ImageView icon, Button nextButton) {
        this.root = root;
        this.card = card;
        this.progressBar = progressBar;
        this.progressBarLabel = progressBarLabel;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.totalSumTextView = totalSumTextView;
        this.itemsContainer = itemsContainer;
        this.headerImage = headerImage;
        this.skipButton = skipButton;
        this.moreDetailsButton = moreDetailsButton;
        this.icon = icon;
        this.nextButton = nextButton;
    }

    /** Every view but the header image is required; a missing id throws with the resource name. */
    public static FolioBinding bind(View view) {
        // Each id's position in this array is the index read back when the binding is built: card
        // is 0 and nextButton is 10. headerImage is left out because it is optional. Inserting an
        // id shifts every later index used in the constructor call.
        int[] ids = {R.id.card, R.id.progressBar, R.id.progressBarLabel, R.id.titleTextView, R.id.descriptionTextView,
                R.id.totalSumTextView, R.id.itemsContainer, R.id.skipButton, R.id.moreDetailsButton, R.id.icon, R.id.nextButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // Checks stop at the first missing id, so the message names only that view.
            if (views[i] == null) {
                String resourceName = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // There is no null check here, so a layout without the header image still binds, with
        // headerImage set to null.
        ImageView headerImage = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.headerImage);
        // From skipButton on, the array index and the argument position no longer line up, because
        // headerImage sits between them. For example, skipButton is views[7] but the tenth
        // constructor argument.
        return new FolioBinding((ConstraintLayout) view, (CardView) views[0], (ProgressBar) views[1], (TextView) views[2],
                (TextView) views[3], (TextView) views[4], (TextView) views[5], (LinearLayout) views[6], headerImage,
                (Button) views[7], (Button) views[8], (ImageView) views[9], (Button) views[10]);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
