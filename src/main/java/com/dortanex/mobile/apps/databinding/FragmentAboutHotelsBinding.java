/*
 * Binds a layout whose root is the hotel list itself, so no child lookup is needed.
 */
package com.dortanex.mobile.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The hotel list page (layout fragment_about_hotels).
 */
public final class FragmentAboutHotelsBinding implements ViewBinding {
    private final RecyclerView rootView;
    /**
     * The same RecyclerView object as rootView.
     */
    public final RecyclerView hotelInfoList;

    private FragmentAboutHotelsBinding(RecyclerView rootView, RecyclerView hotelInfoList) {
        this.rootView = rootView;
        this.hotelInfoList = hotelInfoList;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root's XML layout parameters are not applied.
     */
    public static FragmentAboutHotelsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAboutHotelsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true; the parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.fragment_about_hotels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAboutHotelsBinding bind(View rootView) {
        // Performs no lookup and no null check; a root that is not a RecyclerView throws
        // ClassCastException here.
        return new FragmentAboutHotelsBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
