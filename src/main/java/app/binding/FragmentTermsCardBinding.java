/*
 * Holds the terms card's views and builds them from the fragment_terms_card layout. inflate
 * inflates the layout, attaches it if asked, looks up each view by id and passes them all to the
 * constructor, which only stores them. Every view except the header image is required, and the
 * first one that is absent stops the build with a NullPointerException naming its resource.
 * getRoot returns the inflated top view, so callers add that view to their hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * The terms card (layout fragment_terms_card): header image (optional), title, content, three link
 * rows and the accept and decline buttons.
 */
public final class FragmentTermsCardBinding implements ViewBinding {
    /**
     * The inflated top view, which inflate casts to LinearLayout, so the layout's top element must
     * be a LinearLayout or the cast throws ClassCastException.
     */
    public final LinearLayout root;
    /**
     * May be null: inflate looks it up but never checks it, so callers must test it before use.
     */
    public final ImageView headerImageView;
    public final TextView titleTextView;
    public final TextView contentTextView;
    /**
     * The three link rows are held as three parallel groups of container, image and text, and all
     * nine views are required.
     */
    public final LinearLayout containerFirst;
    public final ImageView textViewExtraImageFirst;
    public final TextView textViewExtraButtonFirst;
    public final LinearLayout containerSecond;
    public final ImageView textViewExtraImageSecond;
    public final TextView textViewExtraButtonSecond;
    public final LinearLayout containerThird;
    public final ImageView textViewExtraImageThird;
    public final TextView textViewExtraButtonThird;
    public final Button positiveButton;
    public final Button negativeButton;

    public FragmentTermsCardBinding(LinearLayout root, ImageView headerImageView, TextView titleTextView, TextView contentTextView, LinearLayout containerFirst, ImageView textViewExtraImageFirst, TextView textViewExtraButtonFirst, LinearLayout containerSecond, ImageView textViewExtraImageSecond, TextView textViewExtraButtonSecond, LinearLayout containerThird, ImageView textViewExtraImageThird, TextView textViewExtraButtonThird, Button positiveButton, Button negativeButton) {
        this.root = root;
        this.headerImageView = headerImageView;
        this.titleTextView = titleTextView;
        this.contentTextView = contentTextView;
        this.containerFirst = containerFirst;
        this.textViewExtraImageFirst = textViewExtraImageFirst;
        this.textViewExtraButtonFirst = textViewExtraButtonFirst;
        this.containerSecond = containerSecond;
        this.textViewExtraImageSecond = textViewExtraImageSecond;
        this.textViewExtraButtonSecond = textViewExtraButtonSecond;
        this.containerThird = containerThird;
        this.textViewExtraImageThird = textViewExtraImageThird;
        this.textViewExtraButtonThird = textViewExtraButtonThird;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent goes to the inflater only so the root gets layout params suited to the parent's type,
     * with attach false; addView then attaches the view only when asked. When attachToParent is
     * true, parent must be non-null because addView is called on it.
     */
    public static FragmentTermsCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_terms_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // findChildViewById searches the root's descendants but not the root itself, and yields
        // null when no view has the id; this is the only lookup whose null result is accepted.
        ImageView headerImageView = ViewBindings.findChildViewById(view, R.id.headerImageView);
        TextView titleTextView = ViewBindings.findChildViewById(view, R.id.titleTextView);
        // The checks run in field order, so when several views are absent the exception names the
        // first of them, for example titleTextView before contentTextView.
        if (titleTextView == null) throw missing(view, R.id.titleTextView);
        TextView contentTextView = ViewBindings.findChildViewById(view, R.id.contentTextView);
        if (contentTextView == null) throw missing(view, R.id.contentTextView);
        LinearLayout containerFirst = ViewBindings.findChildViewById(view, R.id.containerFirst);
        if (containerFirst == null) throw missing(view, R.id.containerFirst);
        ImageView textViewExtraImageFirst = ViewBindings.findChildViewById(view, R.id.textViewExtraImageFirst);
        if (textViewExtraImageFirst == null) throw missing(view, R.id.textViewExtraImageFirst);
        TextView textViewExtraButtonFirst = ViewBindings.findChildViewById(view, R.id.textViewExtraButtonFirst);
        if (textViewExtraButtonFirst == null) throw missing(view, R.id.textViewExtraButtonFirst);
        LinearLayout containerSecond = ViewBindings.findChildViewById(view, R.id.containerSecond);
        if (containerSecond == null) throw missing(view, R.id.containerSecond);
        ImageView textViewExtraImageSecond = ViewBindings.findChildViewById(view, R.id.textViewExtraImageSecond);
        if (textViewExtraImageSecond == null) throw missing(view, R.id.textViewExtraImageSecond);
        TextView textViewExtraButtonSecond = ViewBindings.findChildViewById(view, R.id.textViewExtraButtonSecond);
        if (textViewExtraButtonSecond == null) throw missing(view, R.id.textViewExtraButtonSecond);
        LinearLayout containerThird = ViewBindings.findChildViewById(view, R.id.containerThird);
        if (containerThird == null) throw missing(view, R.id.containerThird);
        ImageView textViewExtraImageThird = ViewBindings.findChildViewById(view, R.id.textViewExtraImageThird);
        if (textViewExtraImageThird == null) throw missing(view, R.id.textViewExtraImageThird);
        TextView textViewExtraButtonThird = ViewBindings.findChildViewById(view, R.id.textViewExtraButtonThird);
        if (textViewExtraButtonThird == null) throw missing(view, R.id.textViewExtraButtonThird);
        Button positiveButton = ViewBindings.findChildViewById(view, R.id.positiveButton);
        if (positiveButton == null) throw missing(view, R.id.positiveButton);
        Button negativeButton = ViewBindings.findChildViewById(view, R.id.negativeButton);
        if (negativeButton == null) throw missing(view, R.id.negativeButton);
        // A top view that is not a LinearLayout throws ClassCastException here, and only after
        // every lookup has succeeded.
        return new FragmentTermsCardBinding((LinearLayout) view, headerImageView, titleTextView, contentTextView, containerFirst, textViewExtraImageFirst, textViewExtraButtonFirst, containerSecond, textViewExtraImageSecond, textViewExtraButtonSecond, containerThird, textViewExtraImageThird, textViewExtraButtonThird, positiveButton, negativeButton);
    }

    /**
     * Builds the exception without throwing it, so each caller writes throw missing(...) and the
     * compiler sees that branch end there. getResourceName turns the int id into its readable
     * resource name for the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
