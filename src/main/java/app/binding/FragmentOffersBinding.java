/*
 * Typed view references for the Offers layout. It is rooted at a FrameLayout holding a background
 * image, a navigation header with two buttons, the card list and a progress bar. inflate builds
 * the layout and calls bind, which checks six ids one by one and returns only when all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the Offers tab (layout fragment_offers).
 */
public final class FragmentOffersBinding implements ViewBinding {
    /**
     * Private, so getRoot is the only way to reach the FrameLayout root.
     */
    private final FrameLayout rootView;
    public final ImageView frontDeskBackground;
    public final LinearLayout navigationHeader;
    public final Button findReservationButton;
    public final Button bookRoomButton;
    public final RecyclerView cardsLayout;
    public final ProgressBar progressBar;

    private FragmentOffersBinding(FrameLayout rootView, ImageView frontDeskBackground, LinearLayout navigationHeader, Button findReservationButton, Button bookRoomButton, RecyclerView cardsLayout, ProgressBar progressBar) {
        this.rootView = rootView;
        this.frontDeskBackground = frontDeskBackground;
        this.navigationHeader = navigationHeader;
        this.findReservationButton = findReservationButton;
        this.bookRoomButton = bookRoomButton;
        this.cardsLayout = cardsLayout;
        this.progressBar = progressBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for a detached layout with no parent to supply layout params.
     */
    public static FragmentOffersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOffersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A given parent only shapes the root's layout params here. Adding the view to it happens
        // just below, and only on request.
        View root = inflater.inflate(R.layout.fragment_offers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOffersBinding bind(View rootView) {
        int id;
        // The labelled block lets each failed lookup break out with id set to that view's id, so
        // one throw after the block serves all six. The only other way out of the block is the
        // return, so reaching the code after it means a view is missing.
        missingId: {
            id = R.id.frontDeskBackground;
            ImageView frontDeskBackground = rootView.findViewById(id);
            if (frontDeskBackground == null) {
                break missingId;
            }
            id = R.id.navigationHeader;
            LinearLayout navigationHeader = rootView.findViewById(id);
            if (navigationHeader == null) {
                break missingId;
            }
            id = R.id.findReservationButton;
            Button findReservationButton = rootView.findViewById(id);
            if (findReservationButton == null) {
                break missingId;
            }
            id = R.id.bookRoomButton;
            Button bookRoomButton = rootView.findViewById(id);
            if (bookRoomButton == null) {
                break missingId;
            }
            id = R.id.cardsLayout;
            RecyclerView cardsLayout = rootView.findViewById(id);
            if (cardsLayout == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed. rootView must be a FrameLayout, or the
            // cast throws.
            return new FragmentOffersBinding((FrameLayout) rootView, frontDeskBackground, navigationHeader, findReservationButton, bookRoomButton, cardsLayout, progressBar);
        }
        // For example, if cardsLayout is absent, the checks from frontDeskBackground through
        // bookRoomButton pass, and id holds cardsLayout's id. getResourceName then gives its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
