/*
 * Binds the About-app layout: inflate builds it, optionally attaches it to a parent, and bind
 * checks the one required child before returning the fields.
 */
package com.dortanex.mobile.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the About-app page (layout fragment_about).
 */
public final class FragmentAboutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The same view object as rootView, cast twice.
     */
    public final LinearLayout contentLayout;
    public final TextView appVersionTextView;

    private FragmentAboutBinding(LinearLayout rootView, LinearLayout contentLayout, TextView appVersionTextView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.appVersionTextView = appVersionTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so bind runs on the layout root itself, and addView
        // then attaches it; with attachToParent true the parent must not be null.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAboutBinding bind(View rootView) {
        int id;
        // A missing view leaves the labelled block with id set to it, so the exception names that
        // view.
        missingId: {
            id = R.id.appVersionTextView;
            TextView appVersionTextView = rootView.findViewById(id);
            if (appVersionTextView == null) {
                break missingId;
            }
            // Throws ClassCastException when the layout root is not a LinearLayout.
            return new FragmentAboutBinding((LinearLayout) rootView, (LinearLayout) rootView, appVersionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
