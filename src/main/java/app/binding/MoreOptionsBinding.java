/*
 * Holds the More tab's views and builds them from fragment_more_options. inflate creates the
 * layout and hands its root to bind, which finds all nineteen child views by id in field order and
 * passes them to the constructor. Every view is required, so the first one missing makes bind
 * throw a NullPointerException naming its resource, and no binding is returned. bind can also be
 * called directly on a view inflated elsewhere, as long as its top view is a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the More tab (layout fragment_more_options): one row per page or action, and sign-out.
 */
public final class MoreOptionsBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so the root can be reached only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ImageView aboutHotelImage;
    public final LinearLayout aboutHotelLayout;
    public final TextView aboutHotelText;
    public final ImageView aboutImage;
    public final LinearLayout aboutLayout;
    public final TextView aboutText;
    /**
     * All five chat views, from this badge to menuChatIcon, are required, so removing any one of
     * them from the layout makes bind throw for every caller.
     */
    public final ImageView chatBadge;
    public final ImageButton chatBadgeButtonImage;
    public final LinearLayout chatLayout;
    public final TextView chatText;
    public final ScrollView container;
    /**
     * The field name and its id are spelled differently, because the lookup uses
     * R.id.menu_chat_icon.
     */
    public final FrameLayout menuChatIcon;
    public final ImageView profileImage;
    public final LinearLayout profileLayout;
    public final TextView profileText;
    public final ImageView roomKeyImage;
    public final TextView roomKeyText;
    public final LinearLayout roomKeyTutorial;
    /**
     * bind only finds this button and attaches no click handling to it.
     */
    public final Button signOutButton;

    public MoreOptionsBinding(ConstraintLayout rootView, ImageView aboutHotelImage, LinearLayout aboutHotelLayout, TextView aboutHotelText, ImageView aboutImage, LinearLayout aboutLayout, TextView aboutText, ImageView chatBadge, ImageButton chatBadgeButtonImage, LinearLayout chatLayout, TextView chatText, ScrollView container, FrameLayout menuChatIcon, ImageView profileImage, LinearLayout profileLayout, TextView profileText, ImageView roomKeyImage, TextView roomKeyText, LinearLayout roomKeyTutorial, Button signOutButton) {
        this.rootView = rootView;
        this.aboutHotelImage = aboutHotelImage;
        this.aboutHotelLayout = aboutHotelLayout;
        this.aboutHotelText = aboutHotelText;
        this.aboutImage = aboutImage;
        this.aboutLayout = aboutLayout;
        this.aboutText = aboutText;
        this.chatBadge = chatBadge;
        this.chatBadgeButtonImage = chatBadgeButtonImage;
        this.chatLayout = chatLayout;
        this.chatText = chatText;
        this.container = container;
        this.menuChatIcon = menuChatIcon;
        this.profileImage = profileImage;
        this.profileLayout = profileLayout;
        this.profileText = profileText;
        this.roomKeyImage = roomKeyImage;
        this.roomKeyText = roomKeyText;
        this.roomKeyTutorial = roomKeyTutorial;
        this.signOutButton = signOutButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root layout_ attributes are not applied until the
     * view is added to a parent with its own params.
     */
    public static MoreOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only for layout params, with attach false, so the inflater
     * returns the inflated root itself, not the parent, and bind always receives that root.
     * Passing attachToParent true with a null parent throws at addView.
     */
    public static MoreOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_more_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById on a View checks the view itself and then its descendants, so an id placed on
     * the root would also match. The root is the only view cast without a lookup, and it must be a
     * ConstraintLayout or the return line throws ClassCastException.
     */
    public static MoreOptionsBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below. id is
        // assigned before each lookup, so after a break it holds the first absent view's id, for
        // example R.id.aboutText when aboutHotelImage through aboutLayout exist but aboutText does
        // not.
        missingId: {
            id = R.id.aboutHotelImage;
            ImageView aboutHotelImage = rootView.findViewById(id);
            if (aboutHotelImage == null) {
                break missingId;
            }
            id = R.id.aboutHotelLayout;
            LinearLayout aboutHotelLayout = rootView.findViewById(id);
            if (aboutHotelLayout == null) {
                break missingId;
            }
            id = R.id.aboutHotelText;
            TextView aboutHotelText = rootView.findViewById(id);
            if (aboutHotelText == null) {
                break missingId;
            }
            id = R.id.aboutImage;
            ImageView aboutImage = rootView.findViewById(id);
            if (aboutImage == null) {
                break missingId;
            }
            id = R.id.aboutLayout;
            LinearLayout aboutLayout = rootView.findViewById(id);
            if (aboutLayout == null) {
                break missingId;
            }
            id = R.id.aboutText;
            TextView aboutText = rootView.findViewById(id);
            if (aboutText == null) {
                break missingId;
            }
            id = R.id.chatBadge;
            ImageView chatBadge = rootView.findViewById(id);
            if (chatBadge == null) {
                break missingId;
            }
            id = R.id.chatBadgeButtonImage;
            ImageButton chatBadgeButtonImage = rootView.findViewById(id);
            if (chatBadgeButtonImage == null) {
                break missingId;
            }
            id = R.id.chatLayout;
            LinearLayout chatLayout = rootView.findViewById(id);
            if (chatLayout == null) {
                break missingId;
            }
            id = R.id.chatText;
            TextView chatText = rootView.findViewById(id);
            if (chatText == null) {
                break missingId;
            }
            // Found like any other child; if two views share this id, findViewById returns the
            // first one it reaches in its depth-first search.
            id = R.id.container;
            ScrollView container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            id = R.id.menu_chat_icon;
            FrameLayout menuChatIcon = rootView.findViewById(id);
            if (menuChatIcon == null) {
                break missingId;
            }
            id = R.id.profileImage;
            ImageView profileImage = rootView.findViewById(id);
            if (profileImage == null) {
                break missingId;
            }
            id = R.id.profileLayout;
            LinearLayout profileLayout = rootView.findViewById(id);
            if (profileLayout == null) {
                break missingId;
            }
            id = R.id.profileText;
            TextView profileText = rootView.findViewById(id);
            if (profileText == null) {
                break missingId;
            }
            id = R.id.roomKeyImage;
            ImageView roomKeyImage = rootView.findViewById(id);
            if (roomKeyImage == null) {
                break missingId;
            }
            id = R.id.roomKeyText;
            TextView roomKeyText = rootView.findViewById(id);
            if (roomKeyText == null) {
                break missingId;
            }
            id = R.id.roomKeyTutorial;
            LinearLayout roomKeyTutorial = rootView.findViewById(id);
            if (roomKeyTutorial == null) {
                break missingId;
            }
            id = R.id.signOutButton;
            Button signOutButton = rootView.findViewById(id);
            if (signOutButton == null) {
                break missingId;
            }
            return new MoreOptionsBinding((ConstraintLayout) rootView, aboutHotelImage, aboutHotelLayout, aboutHotelText, aboutImage, aboutLayout, aboutText, chatBadge, chatBadgeButtonImage, chatLayout, chatText, container, menuChatIcon, profileImage, profileLayout, profileText, roomKeyImage, roomKeyText, roomKeyTutorial, signOutButton);
        }
        // Reached only through a break, and the message carries the resource name rather than the
        // raw int id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
