/*
 * Holds the Room Key tab's views and builds them from fragment_room_key. inflate creates the
 * layout and hands its root to bind, which looks up nine required children by id in field order
 * and passes them to the private constructor. Because the constructor is private, inflate and bind
 * are the only ways to get an instance, so every field is non-null. If any view is absent, bind
 * throws a NullPointerException that names the first missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the Room Key tab (layout fragment_room_key): the key card, the unlock indicator, the instruction and sharing.
 */
public final class RoomKeyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Must be a CardView in the layout, because bind assigns the lookup to a CardView variable and
     * a view of another class throws ClassCastException.
     */
    public final CardView hotelCardImageView;
    public final ImageView keyIconImageView;
    public final ImageView vendorIcon;
    public final TextView roomKeyLabel;
    public final ImageView unlockSuccessIndicator;
    public final TextView keyInstruction;
    public final Button shareKey;
    /**
     * A ConstraintLayout Group draws nothing of its own, and setting its visibility applies to
     * every view it references, so one call shows or hides all of them.
     */
    public final Group loaderGroup;
    public final ProgressBar progressBar;

    /**
     * Private, so instances come only from bind, and only after every lookup has succeeded.
     */
    private RoomKeyBinding(ConstraintLayout rootView, CardView hotelCardImageView, ImageView keyIconImageView, ImageView vendorIcon, TextView roomKeyLabel, ImageView unlockSuccessIndicator, TextView keyInstruction, Button shareKey, Group loaderGroup, ProgressBar progressBar) {
        this.rootView = rootView;
        this.hotelCardImageView = hotelCardImageView;
        this.keyIconImageView = keyIconImageView;
        this.vendorIcon = vendorIcon;
        this.roomKeyLabel = roomKeyLabel;
        this.unlockSuccessIndicator = unlockSuccessIndicator;
        this.keyInstruction = keyInstruction;
        this.shareKey = shareKey;
        this.loaderGroup = loaderGroup;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are ignored until the view is
     * added to a parent.
     */
    public static RoomKeyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RoomKeyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_room_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each lookup, so a break leaves it at the first absent view. For example, if
     * keyIconImageView exists but vendorIcon does not, the message names vendorIcon and the later
     * views are never searched.
     */
    public static RoomKeyBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.hotelCardImageView;
            CardView hotelCardImageView = rootView.findViewById(id);
            if (hotelCardImageView == null) {
                break missingId;
            }
            id = R.id.keyIconImageView;
            ImageView keyIconImageView = rootView.findViewById(id);
            if (keyIconImageView == null) {
                break missingId;
            }
            id = R.id.vendorIcon;
            ImageView vendorIcon = rootView.findViewById(id);
            if (vendorIcon == null) {
                break missingId;
            }
            id = R.id.roomKeyLabel;
            TextView roomKeyLabel = rootView.findViewById(id);
            if (roomKeyLabel == null) {
                break missingId;
            }
            id = R.id.unlockSuccessIndicator;
            ImageView unlockSuccessIndicator = rootView.findViewById(id);
            if (unlockSuccessIndicator == null) {
                break missingId;
            }
            id = R.id.keyInstruction;
            TextView keyInstruction = rootView.findViewById(id);
            if (keyInstruction == null) {
                break missingId;
            }
            id = R.id.shareKey;
            Button shareKey = rootView.findViewById(id);
            if (shareKey == null) {
                break missingId;
            }
            id = R.id.loaderGroup;
            Group loaderGroup = rootView.findViewById(id);
            if (loaderGroup == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            return new RoomKeyBinding((ConstraintLayout) rootView, hotelCardImageView, keyIconImageView, vendorIcon, roomKeyLabel, unlockSuccessIndicator, keyInstruction, shareKey, loaderGroup, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
