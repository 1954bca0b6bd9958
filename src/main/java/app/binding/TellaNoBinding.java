/*
 * Looks up the views of the My Stay screen once and holds them, so the screen code can fill the
 * header, the registration note and the card list through plain field access. Both inflate
 * overloads load the layout and pass its root to bind. bind checks every required view in a fixed
 * order and builds the binding only when all of them are found. The swipe-to-refresh layout is the
 * root and also a public field, so both names refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the My Stay tab (layout fragment_tella_no): the stay header, the registration note and the cards.
 */
public final class TellaNoBinding implements ViewBinding {
    /**
     * This is the same object as swipeRefreshLayout. It is kept private and returned by getRoot,
     * which the ViewBinding interface requires.
     */
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ImageView headerImage;
    public final View headerMaskView;
    public final LinearLayout detailsLayout;
    public final TextView siteNameTextView;
    public final TextView nightsCountTextView;
    public final TextView stayDatesTextView;
    public final ImageButton reservationDetailsButton;
    public final LinearLayout missingInfoContainer;
    public final TextView missingInfoText;
    public final RecyclerView cardRecyclerView;

    private TellaNoBinding(SwipeRefreshLayout rootView, SwipeRefreshLayout swipeRefreshLayout, ImageView headerImage, View headerMaskView, LinearLayout detailsLayout, TextView siteNameTextView, TextView nightsCountTextView, TextView stayDatesTextView, ImageButton reservationDetailsButton, LinearLayout missingInfoContainer, TextView missingInfoText, RecyclerView cardRecyclerView) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.headerImage = headerImage;
        this.headerMaskView = headerMaskView;
        this.detailsLayout = detailsLayout;
        this.siteNameTextView = siteNameTextView;
        this.nightsCountTextView = nightsCountTextView;
        this.stayDatesTextView = stayDatesTextView;
        this.reservationDetailsButton = reservationDetailsButton;
        this.missingInfoContainer = missingInfoContainer;
        this.missingInfoText = missingInfoText;
        this.cardRecyclerView = cardRecyclerView;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is passed here, so LayoutInflater has no container from which to build layout
     * params for the root. Use the three-argument form when the parent is known.
     */
    public static TellaNoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach set to false and added afterwards. The inflater
     * still uses parent to create layout params, and the method returns the layout root rather
     * than the parent.
     */
    public static TellaNoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tella_no, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ten child views in a fixed order and stops at the first one that is missing, so
     * only that one is reported even if several are absent. rootView itself must be a
     * SwipeRefreshLayout, or the cast at the end throws ClassCastException.
     */
    public static TellaNoBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null and the break leaves this
        // block, id still holds the id that was not found. For example, a missing
        // stayDatesTextView leaves id at R.id.stayDatesTextView.
        missingId: {
            id = R.id.headerImage;
            ImageView headerImage = rootView.findViewById(id);
            if (headerImage == null) {
                break missingId;
            }
            id = R.id.headerMaskView;
            View headerMaskView = rootView.findViewById(id);
            if (headerMaskView == null) {
                break missingId;
            }
            id = R.id.detailsLayout;
            LinearLayout detailsLayout = rootView.findViewById(id);
            if (detailsLayout == null) {
                break missingId;
            }
            id = R.id.siteNameTextView;
            TextView siteNameTextView = rootView.findViewById(id);
            if (siteNameTextView == null) {
                break missingId;
            }
            id = R.id.nightsCountTextView;
            TextView nightsCountTextView = rootView.findViewById(id);
            if (nightsCountTextView == null) {
                break missingId;
            }
            id = R.id.stayDatesTextView;
            TextView stayDatesTextView = rootView.findViewById(id);
            if (stayDatesTextView == null) {
                break missingId;
            }
            id = R.id.reservationDetailsButton;
            ImageButton reservationDetailsButton = rootView.findViewById(id);
            if (reservationDetailsButton == null) {
                break missingId;
            }
            id = R.id.missingInfoContainer;
            LinearLayout missingInfoContainer = rootView.findViewById(id);
            if (missingInfoContainer == null) {
                break missingId;
            }
            id = R.id.missingInfoText;
            TextView missingInfoText = rootView.findViewById(id);
            if (missingInfoText == null) {
                break missingId;
            }
            id = R.id.cardRecyclerView;
            RecyclerView cardRecyclerView = rootView.findViewById(id);
            if (cardRecyclerView == null) {
                break missingId;
            }
            // This line is reached only when all ten lookups succeeded. rootView fills both the
            // private root and the public swipeRefreshLayout.
            return new TellaNoBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, headerImage, headerMaskView, detailsLayout, siteNameTextView, nightsCountTextView, stayDatesTextView, reservationDetailsButton, missingInfoContainer, missingInfoText, cardRecyclerView);
        }
        // Turns the numeric id into its resource name, so the exception message says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
