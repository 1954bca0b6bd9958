/*
 * Typed view references for the No-reservation layout, whose root is a ScrollView wrapping
 * parentView. inflate creates the layout and passes it to bind. bind checks the six children in
 * order inside a labelled block, and any missing one jumps out to a single throw that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the No-reservation tab (layout fragment_no_reservation).
 */
public final class FragmentNoReservationBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, unlike the child views.
     */
    private final ScrollView rootView;
    public final LinearLayout parentView;
    public final ImageView headerImageView;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final Button findReservationButton;
    public final Button bookRoomButton;

    private FragmentNoReservationBinding(ScrollView rootView, LinearLayout parentView, ImageView headerImageView, TextView titleTextView, TextView descriptionTextView, Button findReservationButton, Button bookRoomButton) {
        this.rootView = rootView;
        this.parentView = parentView;
        this.headerImageView = headerImageView;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.findReservationButton = findReservationButton;
        this.bookRoomButton = bookRoomButton;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent gives the root no layout params from a parent, and nothing is
     * attached.
     */
    public static FragmentNoReservationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNoReservationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_no_reservation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNoReservationBinding bind(View rootView) {
        int id;
        // id always holds the id being checked. When a lookup returns null, break leaves the block
        // with id still naming the missing view. The code after the block runs only in that case,
        // because success returns from inside the block.
        missingId: {
            id = R.id.parentView;
            // findViewById searches all descendants and also matches the root itself if it carries
            // the id.
            LinearLayout parentView = rootView.findViewById(id);
            if (parentView == null) {
                break missingId;
            }
            id = R.id.headerImageView;
            ImageView headerImageView = rootView.findViewById(id);
            if (headerImageView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView descriptionTextView = rootView.findViewById(id);
            if (descriptionTextView == null) {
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
            // The root is cast to ScrollView, which throws ClassCastException if the layout's root
            // is another type.
            return new FragmentNoReservationBinding((ScrollView) rootView, parentView, headerImageView, titleTextView, descriptionTextView, findReservationButton, bookRoomButton);
        }
        // For example, a layout without bookRoomButton gets here after the five earlier checks
        // pass, and the message ends with bookRoomButton's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
