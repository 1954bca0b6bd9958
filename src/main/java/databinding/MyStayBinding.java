/*
 * Gives typed access to the views of the my_stay layout so callers need no lookups of their own.
 * inflate builds the view tree from the layout and hands its root to bind. bind finds each
 * required view by id in a fixed order and stops at the first one that is missing. Every field is
 * final and set once by the private constructor, so a binding can only come from inflate or bind.
 * bind casts the root to FrameLayout, so the layout's root must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dortanex.mobile.apps.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The views of the My Stay screen (layout my_stay): toolbar with brand, phone, map and chat icons, the pages and the bottom bar.
 */
public final class MyStayBinding implements ViewBinding {
    /**
     * The layout's root, which getRoot returns; every public field below is a view found under it
     * by id.
     */
    private final FrameLayout rootView;
    public final Toolbar toolbar;
    public final TextView titleTextView;
    public final ImageView brandIcon;
    public final ImageView phoneIcon;
    public final ImageButton mapIcon;
    public final ProgressBar mapSpinner;
    public final FrameLayout chatIcon;
    public final ImageView chatBadge;
    public final FrameLayout actionButton;
    public final BottomNavigationView bottomNavigation;
    public final ViewPager2 container;
    public final FrameLayout progressBarContainer;
    public final ProgressBar progressBar;

    /**
     * Private, so a binding only exists once bind has found all thirteen views; none of the fields
     * can then be null.
     */
    private MyStayBinding(FrameLayout rootView, Toolbar toolbar, TextView titleTextView, ImageView brandIcon, ImageView phoneIcon, ImageButton mapIcon, ProgressBar mapSpinner, FrameLayout chatIcon, ImageView chatBadge, FrameLayout actionButton, BottomNavigationView bottomNavigation, ViewPager2 container, FrameLayout progressBarContainer, ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleTextView = titleTextView;
        this.brandIcon = brandIcon;
        this.phoneIcon = phoneIcon;
        this.mapIcon = mapIcon;
        this.mapSpinner = mapSpinner;
        this.chatIcon = chatIcon;
        this.chatBadge = chatBadge;
        this.actionButton = actionButton;
        this.bottomNavigation = bottomNavigation;
        this.container = container;
        this.progressBarContainer = progressBarContainer;
        this.progressBar = progressBar;
    }

    /**
     * Narrows ViewBinding's return type to FrameLayout, the type bind casts the root to.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the caller must add the root to a container
     * itself.
     */
    public static MyStayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it.
     */
    public static MyStayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached, and passing parent lets the inflater build
        // LayoutParams for it. When requested, addView below attaches it, so both cases end in the
        // same bind.
        View root = inflater.inflate(R.layout.my_stay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required id that has no view under rootView. A
     * layout that lacks a view therefore fails here, not at the view's first use.
     */
    public static MyStayBinding bind(View rootView) {
        int id;
        // Before each lookup, id is set to that view's id, so a break leaves it holding the
        // missing one. For example, if chatIcon is absent, the block exits with id =
        // R.id.chatIcon. The code after the block then puts that id's resource name into the
        // message.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.brandIcon;
            ImageView brandIcon = rootView.findViewById(id);
            if (brandIcon == null) {
                break missingId;
            }
            id = R.id.phoneIcon;
            ImageView phoneIcon = rootView.findViewById(id);
            if (phoneIcon == null) {
                break missingId;
            }
            id = R.id.mapIcon;
            ImageButton mapIcon = rootView.findViewById(id);
            if (mapIcon == null) {
                break missingId;
            }
            id = R.id.mapSpinner;
            ProgressBar mapSpinner = rootView.findViewById(id);
            if (mapSpinner == null) {
                break missingId;
            }
            id = R.id.chatIcon;
            FrameLayout chatIcon = rootView.findViewById(id);
            if (chatIcon == null) {
                break missingId;
            }
            id = R.id.chatBadge;
            ImageView chatBadge = rootView.findViewById(id);
            if (chatBadge == null) {
                break missingId;
            }
            id = R.id.actionButton;
            FrameLayout actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.bottomNavigation;
            BottomNavigationView bottomNavigation = rootView.findViewById(id);
            if (bottomNavigation == null) {
                break missingId;
            }
            id = R.id.container;
            ViewPager2 container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            id = R.id.progressBarContainer;
            FrameLayout progressBarContainer = rootView.findViewById(id);
            if (progressBarContainer == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups found a view. The cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            return new MyStayBinding((FrameLayout) rootView, toolbar, titleTextView, brandIcon, phoneIcon, mapIcon, mapSpinner, chatIcon, chatBadge, actionButton, bottomNavigation, container, progressBarContainer, progressBar);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
